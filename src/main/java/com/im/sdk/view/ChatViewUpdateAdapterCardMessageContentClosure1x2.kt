/*
 * Coroutine step that writes new text items and a built spannable into the card message at an
 * adapter index, then refreshes only that row with a payload.
 */
package com.im.sdk.view

import android.os.Bundle
import com.blankj.utilcode.util.SpanUtils
import com.im.sdk.logic.content.IMCardMessageContent
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope

/**
 * 卡片消息更新器
 *
 */
internal class ChatViewUpdateAdapterCardMessageContentClosure1x2(
    private val chatView: ChatView,
    private val index: Int,
    private val text: MutableList<IMCardMessageContent.TextItem>,
    private val builder: SpanUtils
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The item at index must be an IMMessageVo, or the cast throws.
        val message = chatView.adapter.getItem(index) as IMMessageVo
        // If the message has no card, only the spannable is replaced.
        message.cardMessage?.text = text
        message.cardMessageSpannable = builder.create()
        // The Bundle goes to notifyItemChanged as the payload, keyed UpdateCardMessageContent with
        // value 0.
        val diffPayload = Bundle().apply {
            putLong("UpdateCardMessageContent", 0L)
        }

        chatView.adapter.notifyItemChanged(
            index, diffPayload
        )
    }
}
