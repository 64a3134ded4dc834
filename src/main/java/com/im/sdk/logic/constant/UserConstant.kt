/*
 * A single hard-coded user id string shared as a compile-time constant.
 */
package com.im.sdk.logic.constant

object UserConstant {
    //公共账号userID
    const val THIRD_USER_ID = "33b1hvbe9lxf"
}
