/*
 * Suspend block that rebinds one conversation row, passing updated user or group info as a
 * payload.
 */
package com.im.sdk.view

import android.os.Bundle
import com.im.sdk.logic.info.UserInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 用户/群信息更新后刷新对应的会话项
 */
internal class ConversationViewSetupUserEventOnUpdateContactClosure1x1x3(
    private val userInfo: UserInfo?,
    private val view: ConversationView,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // userInfo may be null and is put into the bundle as is.
        view.mConversationAdapter.notifyItemChanged(index, Bundle().apply { putParcelable(KEY_USER_INFO, userInfo) })
    }
}
