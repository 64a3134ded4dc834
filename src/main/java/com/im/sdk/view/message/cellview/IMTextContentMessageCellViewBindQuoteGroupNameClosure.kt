/*
 * Looks up the quoted sender's name within a group chat, stores it on the quote and redraws the
 * quote name. It runs as a coroutine body: the lookup runs in the caller's context, and only the
 * view update moves to the main thread.
 */
package com.im.sdk.view.message.cellview

import androidx.appcompat.widget.AppCompatTextView
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMTextContentMessageCellViewBindQuoteGroupNameClosure(private val message: IMMessageVo,
                                                                     private val uid: String?,
                                                                     private val view: IMTextContentMessageCellView,
                                                                     private val tvQuoteMessageName: AppCompatTextView?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // A null chatId or uid is passed as an empty string. The fallback below starts at
            // index length / 2, so a 7-character uid keeps its last 4 characters.
            val groupUserInfo = IMGroupMemberManager.getInstance().getGroupMemberInfo(message.chatId ?: "", uid ?: "", view.imContext)
            // Without a group nickname, fall back to the second half of the uid
            message.quoteMessageVo?.name = groupUserInfo.userName ?: uid?.substring(uid.length / 2, uid.length)
            // The quote name is redrawn even when the message has no quote.
            withContext(Dispatchers.Main) {
                view.showQuoteName(message, tvQuoteMessageName)
            }
        }
    }
