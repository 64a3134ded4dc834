/*
 * Two states marking the start and the end of receiving messages.
 */
package com.im.sdk.constant.enums

enum class IMReceiveMessageStatus{
    START_RECEIVE_MSG, // 开始接收消息
    FINISH_RECEIVE_MSG, // 结束接收消息
}
