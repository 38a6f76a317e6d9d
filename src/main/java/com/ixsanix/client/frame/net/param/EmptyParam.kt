/*
 * Defines a class with no properties, giving a parameter object that carries no values.
 */
package com.ixsanix.client.frame.net.param

class EmptyParam
