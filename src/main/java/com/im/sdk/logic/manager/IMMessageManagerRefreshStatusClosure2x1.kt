/*
 * Applies disable statuses reported by the server to locally stored messages, then sends one event
 * per chat for the affected messages. Remote items with a nonzero status are indexed by mid. Each
 * such mid that already has a local status gets both statuses combined with bitwise OR and written
 * back. Enabled messages whose mid was reported disabled are grouped by chatId.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.api.MessageStatusResponse
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageEntity
import kotlinx.coroutines.CoroutineScope

internal class IMMessageManagerRefreshStatusClosure2x1(
    private val messageStatusResponse: MessageStatusResponse?,
    private val localMessageStatusMap: Map<String, Int>,
    private val imContext: IMSdk.IMSDKContext,
    private val enableMessages: List<IMMessageEntity>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the response or its items are null, the map stays null, so no rows are updated and no
        // events are sent.
        val remoteDisableMessageMap = messageStatusResponse?.items?.filter { it.status != 0 }?.associateBy { it.mid }
        val remoteDisableMids = remoteDisableMessageMap?.keys
        // Update the database in batches of 1000 mids
        val remoteMidsList = remoteDisableMids?.chunked(1000) ?: mutableListOf()
        remoteMidsList.forEach { strings ->
            strings.forEach { mid ->
                val remoteDisableMessage = remoteDisableMessageMap?.get(mid)
                val remoteDisableStatus = remoteDisableMessage?.status ?: 0
                val localMessageStatus = localMessageStatusMap[mid]
                // Mids with no local status entry are skipped; for example, a local status of 1
                // with a remote status of 4 stores 5.
                if (localMessageStatus != null) {
                    // Merge the remote disable flags into the local status bits
                    val localStatus = localMessageStatus or remoteDisableStatus
                    getIMDataBase(imContext.userDbQueue).messageDao().updateDelStatus(mid, localStatus)
                }
            }
        }

        val disableMessage = enableMessages.filter { remoteDisableMessageMap?.containsKey(it.mid) == true }.toMutableList()
        val disableMap = disableMessage.groupBy { it.chatId }.toMutableMap()
        disableMap.keys.forEach {
            // Each event carries the set of affected mids for that chatId.
            IMMessageEvent.send(disableMap[it]?.map { it.mid }?.toMutableSet(), it)
        }
    }
}
