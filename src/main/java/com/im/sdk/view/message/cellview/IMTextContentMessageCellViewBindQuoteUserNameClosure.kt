/*
 * Fetches the quoted author's user info, stores its display name on the quote and redraws the
 * quote name on the main thread. It runs as a coroutine body launched by the cell view.
 */
package com.im.sdk.view.message.cellview

import androidx.appcompat.widget.AppCompatTextView
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMTextContentMessageCellViewBindQuoteUserNameClosure(private val uid: String?,
                                                                    private val view: IMTextContentMessageCellView,
                                                                    private val message: IMMessageVo,
                                                                    private val tvQuoteMessageName: AppCompatTextView?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val userInfo = IMUserManager.getUserInfo(uid, view.imContext)
            // A missing user or display name leaves an empty name rather than null. Nothing is
            // stored if the message has no quote.
            message.quoteMessageVo?.name = userInfo?.showName  ?: ""
            withContext(Dispatchers.Main)  {
                view.showQuoteName(message, tvQuoteMessageName)
            }
        }
    }
