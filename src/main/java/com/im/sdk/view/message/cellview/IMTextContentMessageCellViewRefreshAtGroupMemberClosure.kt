/*
 * Collects the user mentions in a text message and asks the group member manager to refresh those
 * members for this chat, using the cell's context and user delegate. When no mention is left, it
 * returns without calling the manager.
 */
package com.im.sdk.view.message.cellview

import com.im.sdk.logic.content.AtMessageContentItem
import com.im.sdk.logic.manager.IMGroupMemberManager
import kotlinx.coroutines.CoroutineScope

internal class IMTextContentMessageCellViewRefreshAtGroupMemberClosure(
    private val atMessageContentItemList: List<AtMessageContentItem>?,
    private val cellView: IMTextContentMessageCellView,
    private val aChatId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val needRefreshPairs = mutableListOf<Pair<String, String>>()
        atMessageContentItemList?.forEach {
            // Only items of type "u" count, and "@_all" is skipped.
            if (it.type == "u" && it.value != "@_all") {
                // A null value becomes an empty id, giving (aChatId, "").
                needRefreshPairs.add(aChatId to (it.value ?: ""))
            }
        }
        if (needRefreshPairs.isEmpty()) return
        IMGroupMemberManager.getInstance().refreshGroupMemberInfos(needRefreshPairs, cellView.imContext, cellView.userDelegate)
    }
}
