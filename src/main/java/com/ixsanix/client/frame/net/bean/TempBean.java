/*
 * Declares a type with no fields, so deserializing into it discards every key.
 */
package com.ixsanix.client.frame.net.bean;

public class TempBean {
}
