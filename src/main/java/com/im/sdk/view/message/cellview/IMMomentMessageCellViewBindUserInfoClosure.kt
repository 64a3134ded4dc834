/*
 * Suspend closure that loads the user info for uid with the cell view's imContext, then switches
 * to the main dispatcher and runs IMMomentMessageCellViewBindUserInfoClosure1x1 with the receiver,
 * that result and uid.
 */
package com.im.sdk.view.message.cellview

import com.im.sdk.logic.manager.IMUserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 绑定用户数据
 */
internal class IMMomentMessageCellViewBindUserInfoClosure(
    private val uid: String,
    private val receiver: IMMomentMessageCellView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val userInfo = IMUserManager.getUserInfo(uid, receiver.imContext)
        // Apply the loaded user info on the main thread
        withContext(Dispatchers.Main, IMMomentMessageCellViewBindUserInfoClosure1x1(receiver, userInfo, uid))
    }
}
