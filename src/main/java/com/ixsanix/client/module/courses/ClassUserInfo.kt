/*
 * Mutable holder pairing a user's id and icon with their UserRole.
 */
package com.ixsanix.client.module.courses

class ClassUserInfo(var uid: String, var userIcon: String, var role: UserRole)
