/*
 * Hides the translation result shown for a text message, given its message id, by delegating to
 * IMMessageManager.
 */
package com.im.sdk.view.vm

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMMessageManager

import kotlinx.coroutines.CoroutineScope

//隐藏文本翻译结果
internal class ChatMessageViewModelHideTextMessageTranslationClosure(
    private val mid: String,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        IMMessageManager.instance.hideTextMessageTranslation(mid, imContext)
    }
}
