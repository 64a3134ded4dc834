/*
 * Lazily created singleton, built under synchronization, that updates message rows and registers
 * listeners for message events. updateStatus writes the new status to both the in-memory entity
 * and the row, copies the create time and a positive sequence when present, and then posts a
 * message event for that chat unless told not to.
 */
package com.im.sdk.db.dao

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.event.EventCenter
import com.im.sdk.IMSdk
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMMessageEntity

class MessageDb private constructor() {
    companion object {
        val INSTANCE: MessageDb by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessageDb() }
    }

    fun addMessageCallback(
        lifecycleOwner: LifecycleOwner?,
        callback: IMMessageEvent.MessageListener
    ): EventCenter<IMMessageEvent> {
        return EventCenter.handle<IMMessageEvent>(lifecycleOwner).addCallback(IMMessageEvent().observe(callback))
    }

    /**
     * 更新消息发送状态（连同服务器时间、序号），需要时通知消息更新
     */
    suspend fun updateStatus(
        entity: IMMessageEntity,
        status: Int,
        isSendEvent: Boolean = true,
        imContext: IMSdk.IMSDKContext
    ) {
        entity.status = status
        val dao = getIMDataBase(imContext.userDbQueue).messageDao()
        dao.updateStatus(entity.mid, status)
        // Each field is written separately, so a null crateTime, or a sequence of 0 or below,
        // leaves the stored value untouched; for example, sequence 0 skips its update.
        entity.crateTime?.let { dao.updateCreateTime(entity.mid, it) }
        entity.sequence?.takeIf { it > 0 }?.let { dao.updateSequence(entity.mid, it) }
        if (isSendEvent) imContext.nc.post(IMMessageEvent.create(mutableSetOf(entity.mid), entity.chatId))
    }
}
