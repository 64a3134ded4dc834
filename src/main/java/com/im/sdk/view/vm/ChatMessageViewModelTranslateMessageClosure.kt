/*
 * Wraps a message translation as a suspend function for a LiveData builder: it asks
 * IMMessageManager to translate message mid into lang, then emits that result once.
 */
package com.im.sdk.view.vm

import androidx.lifecycle.LiveDataScope
import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.api.TranslateV2Result
import com.im.sdk.logic.manager.IMMessageManager

internal class ChatMessageViewModelTranslateMessageClosure(
    private val mid: String,
    private val lang: String,
    private val imContext: IMSdk.IMSDKContext,
) : suspend (LiveDataScope<ResponseResult<TranslateV2Result>>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<ResponseResult<TranslateV2Result>>) {
        val translateMessage = IMMessageManager.getInstance().translateMessage(mid, lang, imContext)
        // Emit runs only after the manager call returns its result.
        scope.emit(translateMessage)
    }
}
