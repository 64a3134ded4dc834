package com.im.sdk.view

const val KEY_LAST_MESSAGE = "lastMessage"
const val KEY_IS_MUTE = "isMute"
const val KEY_UNREAD_COUNT = "unread"
const val KEY_IS_TOP = "isTop"
const val KEY_ACHAT_ID = "aChatId"
const val KEY_USER_ID = "userId"
const val KEY_USER_SUBTITLE = "subtitle"
const val KEY_USER_MARK = "mark"
const val KEY_USER_INFO = "userInfo"
const val KEY_CONTENT = "content"
const val KEY_LAST_MESSAGE_STATUS = "lastMessageStatus"
