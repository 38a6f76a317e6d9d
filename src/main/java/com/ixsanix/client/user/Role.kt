package com.ixsanix.client.user

/**
 * 角色类型
 */
enum class Role(val value: String) {
    /**
     * Compare incoming strings against value rather than the constant name.
     */
    STUDENT("student"),
    TEACHER("teacher"),
    SA("ta"),
    TA("sa"),
    CC("cc"),

}
