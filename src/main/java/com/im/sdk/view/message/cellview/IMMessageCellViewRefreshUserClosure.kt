/*
 * Coroutine block that asks for fresh data on the sender of the cell's message, with the cell's
 * userDelegate passed along for the results. Group messages go to the group member manager as one
 * (aChatId, uid) pair. Other messages go to the user manager as a one-element uid list, and
 * missing ids become empty strings.
 */
package com.im.sdk.view.message.cellview

import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMUserManager
import kotlinx.coroutines.CoroutineScope

import java.util.ArrayList

import kotlin.Pair

/**
 * 刷新用户或群成员信息
 */
internal class IMMessageCellViewRefreshUserClosure(
    private val cellView: IMMessageCellView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // 如果是群聊消息
        if (cellView.messageVo?.isGroup() == true) {
            val map: MutableList<Pair<String, String>> = ArrayList()
            map.add(
                Pair(
                    cellView.messageVo?.aChatId ?: "",
                    cellView.messageVo?.uid ?: ""
                )
            )
            IMGroupMemberManager.getInstance().refreshGroupMemberInfos(
                map,
                cellView.imContext,
                cellView.userDelegate
            )
        } else {
            //单聊
            IMUserManager.refreshUserinfoList(
                mutableListOf(cellView.messageVo?.uid ?: ""),
                cellView.imContext,
                cellView.userDelegate
            )
        }
    }
}
