/*
 * Suspend function object run for a tapped media resource item. It first checks whether the item's
 * message has been deleted. Then, on the main thread, it either shows a toast or sets up the
 * shared MediaPreview transition from the item's thumbnail and asks the delegate to open the
 * preview.
 */
package com.im.sdk.view

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.im.sdk.R
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.vo.IMMediaMessageResourceVoIM
import com.im.sdk.view.vo.StrategyVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMMediaMessageResourceViewInitViewClosure1x1(
    private val messageResourceVo: Any,
    private val resourceView: IMMediaMessageResourceView,
    private val view: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The deletion lookup runs in whichever context invokes this closure, and only the UI work
        // below switches to the main dispatcher; the cast throws if messageResourceVo is another
        // type.
        val isDel = IMMessageManager.getInstance().queryMessagesIsDel(
            (messageResourceVo as IMMediaMessageResourceVoIM).mid,
            resourceView.imContext
        )
        withContext(Dispatchers.Main) {
            if (isDel) {
                ToastUtils.showShort(R.string.string_message_already_delete)
            } else {
                // Reset clears earlier preview state before the new transition view and image path
                // are set.
                MediaPreview.getInstance().reset()
                val ivThumb = view.findViewById<View>(R.id.ivThumb)

                MediaPreview.getInstance().setTransitionView(ivThumb)

                // type 4 previews through its poster image instead of the file itself
                val imageFileVo = if ((messageResourceVo as IMMediaMessageResourceVoIM).type == 4) {
                    messageResourceVo.posterVo
                } else {
                    messageResourceVo.fileVo

                }
                MediaPreview.getInstance().setTransitionImagePath(resourceView.getImageUrl(imageFileVo))

                // The delegate gets the item's chat and message ids, and nothing opens if delegate
                // is null.
                resourceView.delegate?.onMediaPreview(
                    StrategyVo(
                        messageResourceVo.aChatId,
                        messageResourceVo.messageId,
                        false
                    )
                )
            }
        }
    }
}
