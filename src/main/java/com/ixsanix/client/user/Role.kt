/*
 * Pairs each role constant with the lowercase string kept in its value field.
 */
package com.ixsanix.client.user

/**
 * 角色类型
 */
enum class Role(@JvmField val value: String) {
    STUDENT("student"),
    TEACHER("teacher"),
    SA("sa"),
    TA("ta"),
    CC("cc"),

}
