package com.im.sdk.logic.info

const val THIRD_USER_ID = "33b1hvbe9lxf"
