/*
 * Runs as a coroutine body when a file item is opened. It asks the message manager whether the
 * item's message id is deleted in the view's context. It then switches to the main dispatcher to
 * show a toast or hand the item's amid and a StrategyVo to the delegate. data must be a
 * FileMessageResourceVoIM, or the cast throws.
 */
package com.im.sdk.view

import com.blankj.utilcode.util.ToastUtils
import com.im.sdk.R
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.vo.FileMessageResourceVoIM
import com.im.sdk.view.vo.MediaPreviewType
import com.im.sdk.view.vo.StrategyVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMFileMessageResourceViewInitViewClosure1x1(
    private val data: Any,
    private val view: IMFileMessageResourceView
) : suspend (CoroutineScope) -> Unit {
    // Checks whether the message was deleted before handing the file to the delegate
    override suspend fun invoke(p1: CoroutineScope) {
        // This query runs on the dispatcher that launched the block, and only the UI work below
        // moves to Main.
        val isDel = IMMessageManager.getInstance()
            .queryMessagesIsDel((data as FileMessageResourceVoIM).mid, view.imContext)
        withContext(Dispatchers.Main) {
            if (isDel) {
                ToastUtils.showShort(R.string.string_message_already_delete)
            } else {
                val strategyVo = StrategyVo(
                    (data as FileMessageResourceVoIM).amid,
                    MediaPreviewType.UNKNOWN.ordinal
                )
                // Nothing happens when delegate is null.
                view.delegate?.onMessageDownFile(data.amid, strategyVo)
            }
        }
    }
}
