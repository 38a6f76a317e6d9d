/*
 * Maps the numeric role codes used by the class to enum constants.
 */
package com.ixsanix.client.module.courses

public enum class UserRole(val value: Int) {
    NONE(-1),
    STUDENT(1),
    TEACHER(2),
    RECORD(5);

    companion object{
        /**
         * Unknown codes, and -1 itself, fall back to NONE, e.g. 3 gives NONE.
         */
        fun getTypeByValue(role: Int): UserRole {
            return when (role) {
                1 -> STUDENT
                2 -> TEACHER
                5 -> RECORD
                else -> NONE
            }
        }
    }
}
