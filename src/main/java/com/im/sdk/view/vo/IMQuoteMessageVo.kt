/*
 * Fields start null; serializing it also needs a Serializable IMMessageVo.
 */
package com.im.sdk.view.vo

import java.io.Serializable

/**
 * 消息的引用（回复）部分：被引用消息的mid、转换后的消息及发送人名称
 */
class IMQuoteMessageVo : Serializable {
    var mids: List<String>? = null
    var imMessageVo: IMMessageVo? = null
    var name: String? = null
}
