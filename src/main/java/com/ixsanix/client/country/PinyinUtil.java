/*
 * Declares no members, so its class body is empty.
 */
package com.ixsanix.client.country;

public class PinyinUtil {
}
