/*
 * Turns one conversation's mute setting on or off: after the user id check, it builds a ChatId,
 * maps isMute to the stored value and sends it through IMConversationManager.updateMute, reporting
 * the outcome to MuteChatCallBack.
 */
package com.im.sdk.view

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMConversationManager
import kotlinx.coroutines.CoroutineScope

/**
 * 设置单个会话消息免打扰
 *
 * @param isMute 设置静默/取消静默免费扰, true: 设置 false: 取消
 * @param callBack 回调
 */
internal class IMConversationViewModelMuteConversationClosure(
    private val imContext: IMSdk.IMSDKContext,
    private val viewModel: IMConversationViewModel,
    private val aChatId: String,
    private val isMute: Boolean,
    private val callBack: IMConversationViewModel.MuteChatCallBack
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 获取 currentID，如果为空，抛出异常错误
        val currentId = getShareUserId(imContext)
        // An expired token goes to the delegate rather than to callBack, so callBack gets no call
        // at all.
        if (currentId.isEmpty()) {
            viewModel.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return
        }
        val chatId = ChatId.create(aChatId, getAk(imContext))


        // 更新免打扰
        // isMute = true 静默免费扰, 转成 mute 0
        // isMute = false 取消静默免费扰, 转成 mute 1
        val mute = if (isMute) 0 else 1
        val result = IMConversationManager.updateMute(chatId, mute, imContext)
        // Failure passes on its throwable's code and message, and both are null when that
        // throwable is null.
        if (result is ResponseResult.Failure) {
            callBack.onError(result.throwable?.code, result.throwable?.message)
            return
        }

        // A result that is neither Failure nor Success leaves callBack uncalled.
        if (result is ResponseResult.Success) {
            callBack.onSucc()
        }
    }
}
