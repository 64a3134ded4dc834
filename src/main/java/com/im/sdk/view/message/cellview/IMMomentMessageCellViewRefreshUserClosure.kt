/*
 * Suspend closure that asks IMUserManager to refresh the single user uid, passing the cell view's
 * imContext and userDelegate.
 */
package com.im.sdk.view.message.cellview

import com.im.sdk.logic.manager.IMUserManager
import kotlinx.coroutines.CoroutineScope

internal class IMMomentMessageCellViewRefreshUserClosure(
    private val uid: String,
    private val receiver: IMMomentMessageCellView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        IMUserManager.refreshUserinfoList(mutableListOf(uid), receiver.imContext, receiver.userDelegate)
    }
}
