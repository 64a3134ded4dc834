/*
 * Abstract base of mutable id, type and time fields for message resources; strings start empty,
 * numbers zero, type at 1.
 */
package com.im.sdk.view.vo.base

/**
 * @Description 消息资源基类VO
 */

abstract class IMBaseMessageResourceVo {

    /**
     * 消息ID
     */
    var mid = ""

    /**
     * 消息ID
     */
    var amid = ""

    /**
     * 用户ID
     */
    var chatId = ""

    /**
     * 用户ID
     * */
    var aChatId = ""

    /**
     * 消息类型
     */
    var type = 1

    var timeStamp: Long = 0

    var showTime: Long = 0
}
