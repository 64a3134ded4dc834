/*
 * Looks up one conversation by chatId as a LiveData builder block, converting the first manager
 * result to an IMConversationVo and emitting it once.
 */
package com.im.sdk.view.vm

import androidx.lifecycle.LiveDataScope
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.transform

internal class ChatMessageViewModelGetCurrentConversationClosure(
    private val chatId: String,
    private val imContext: IMSdk.IMSDKContext,
    private val uiSetting: IMUiSetting,
) : suspend (LiveDataScope<IMConversationVo?>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<IMConversationVo?>) {
        val list = IMConversationManager.getConversationInfo(
            mutableSetOf(chatId),
            imContext,
            imUiSetting = uiSetting
        )?.firstOrNull()?.transform(imContext)
        // Null is emitted when the lookup returns null or an empty list.
        scope.emit(list)
    }
}
