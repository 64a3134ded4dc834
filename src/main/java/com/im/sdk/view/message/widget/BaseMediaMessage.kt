/*
 * Interface for multimedia message views that report a single integer total through
 * getMediaMessageTotal.
 */
package com.im.sdk.view.message.widget

/**
 * 多媒体消息接口
 */
interface BaseMediaMessage {
    fun getMediaMessageTotal(): Int
}
