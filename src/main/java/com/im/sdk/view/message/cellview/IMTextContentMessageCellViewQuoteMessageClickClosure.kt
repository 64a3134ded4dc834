/*
 * Runs as a suspend block when a quoted message is clicked. It queries the raw quoted message by
 * its mid and copies its delete status onto the quote, then switches to the main thread. If the
 * quoted message is deleted, it shows a deleted placeholder and posts a change event for the
 * quoting item; otherwise it passes the click on to the cell.
 */
package com.im.sdk.view.message.cellview

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.im.sdk.R
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.ext.gone
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMTextContentMessageCellViewQuoteMessageClickClosure(
    private val quoteMessageVo: IMMessageVo,
    private val cellView: IMTextContentMessageCellView,
    private val view: View,
    private val tvQuoteMessageName: AppCompatTextView?,
    private val item: IMMessageVo,
    private val tvQuoteMessageContent: AppCompatTextView?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val message = IMMessageManager.getInstance().queryRawMessage(quoteMessageVo.mid, cellView.imContext)
        // A null delete status on the queried message is stored as 0.
        quoteMessageVo.deleteStatus = message.deleteStatus ?: 0
        // Only the view updates and the click callback run on the main dispatcher; the query above
        // runs on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            if (message.isDelete()) {
                tvQuoteMessageName?.gone()
                // Clears the quoted body kept on the quoting item as well as the text that is
                // shown.
                item.quoteMessageVo?.imMessageVo?.messageBody = ""
                tvQuoteMessageContent?.text = cellView.context.getString(R.string.string_message_already_delete)

                // The event carries only the quoting item's amid and its chatId.
                cellView.imContext.nc.post(IMMessageEvent.create(mutableSetOf(item.amid), item.chatId))
            } else {
                cellView.onItemViewClick(view, cellView.layoutPosition, quoteMessageVo, false)
            }
        }
    }
}
