/*
 * Writes a delete status for one message to the user database, then sends an IMMessageEvent with
 * the entity's mid and chat id.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.logic.info.IMMessage
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

internal class IMMessageManagerDisableCardMessageClosure3x1(
    private val imContext: IMSdk.IMSDKContext,
    private val imMessage: IMMessage,
    private val deleteStatus: AtomicReference<Int?>,
    private val messageModel: IMMessageEntity?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        imContext.userDbQueue
            .getIMDataBase().messageDao()
            .updateDelStatus(imMessage.mid, deleteStatus.get()!!)
        // The event is sent only after the update returns; with no messageModel it carries an
        // empty-string mid and a null chat id.
        IMMessageEvent.send(mutableSetOf(messageModel?.mid ?: ""), messageModel?.chatId)
    }
}
