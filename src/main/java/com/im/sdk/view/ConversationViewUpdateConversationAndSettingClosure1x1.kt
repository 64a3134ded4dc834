/*
 * Copies mute flags from a map keyed by chat id onto the adapter's conversation items. It notifies
 * a change only for rows whose chatId is a key in the map.
 */
package com.im.sdk.view

import android.os.Bundle
import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope

/**
 * 根据静音Map更新列表中会话的静音标志并刷新对应项
 * @param isMuteMap 存储所有静音会话 Map<String IMTargetId,Boolean 是否静音>
 */
internal class ConversationViewUpdateConversationAndSettingClosure1x1(
    private val conversationView: ConversationView,
    private val isMuteMap: MutableMap<String, Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentConversationList = conversationView.mConversationAdapter.data
        val isMuteMapKeys = isMuteMap.keys.toMutableSet()
        for (itemVo in currentConversationList) {
            if (itemVo !is IMConversationVo) continue
            if (isMuteMapKeys.contains(itemVo.chatId)) {
                // The notified position is the first index of an equal item in the adapter data.
                val index = currentConversationList.indexOf(itemVo)
                itemVo.isMute = isMuteMap[itemVo.chatId] ?: false
                // The Bundle goes as the change payload and carries only the new isMute value for
                // that row.
                val payload = Bundle()
                payload.putBoolean("isMute", itemVo.isMute)
                conversationView.mConversationAdapter.notifyItemChanged(index, payload)
            }
        }
    }
}
