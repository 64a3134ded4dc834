/*
 * Coroutine block that sets the given user name on the cell's name view and shows its avatar; the
 * uid passed on falls back to an empty string when memberInfo is null.
 */
package com.im.sdk.view.message.cellview

import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.logic.info.UserInfo
import kotlinx.coroutines.CoroutineScope

/**
 * 更新用户详细信息
 */
internal class IMMessageCellViewGetUserClosure1x1(
    private val cellView: IMMessageCellView,
    private val userName: String?,
    private val avatarInfo: FileVo?,
    private val avatarUrl: String?,
    private val memberInfo: UserInfo?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        cellView.nameView?.text = userName
        cellView.showAvatar(avatarInfo, avatarUrl, memberInfo?.uid ?: "")
    }
}
