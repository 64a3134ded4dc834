/*
 * Loads the local rows for intersectMids in chunks, then on the main thread copies each row's send
 * status, and for deleted rows its deletion status, onto the matching media item in messageMap.
 */
package com.im.sdk.view.mediapreview.view

import com.im.common.db.DataBaseManager
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.view.mediapreview.model.IMMediaVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PagerTransitionViewSetupMessageEventOnReceiveMessageClosure1x1(
    private val intersectMids: Set<String>,
    private val imContext: IMSdk.IMSDKContext,
    private val messageMap: Map<String, IMMediaVo>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Query the local messages in chunks
        val localMessages = DataBaseManager.splitArray(intersectMids.toMutableList()) { value ->
            val dao = getIMDataBase(imContext.userDbQueue).messageDao()
            // A null result from a chunk query becomes an empty list, so that chunk adds no rows.
            dao.queryRawMessages(value.toMutableSet()) ?: ArrayList<IMMessageEntity>()
        }
        withContext(Dispatchers.Main) {
            localMessages.forEach { localMessage ->
                val mediaMessage = messageMap[localMessage.mid] ?: return@forEach
                // A missing status falls back to Sending's value, and a value that status() cannot
                // map also ends as Sending.
                mediaMessage.messageSendStatus =
                    IMMessageStatus.status(localMessage.status ?: IMMessageStatus.Sending.value()) ?: IMMessageStatus.Sending
            }
            // Keeps rows whose lowest deletion bit is set, e.g. delStatus 3 passes (3 and 1 = 1)
            // while 2 or null does not; the item's messageStatus then takes the whole value, 3.
            localMessages.filter { imMessage ->
                imMessage.delStatus?.and(1) == 1
            }.forEach { deleteLocalMessage ->
                val mediaMessage = messageMap[deleteLocalMessage.mid] ?: return@forEach
                mediaMessage.messageStatus = deleteLocalMessage.delStatus ?: 0
            }
        }
    }
}
