package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 根据会话ID查询消息Max MessageMid
 *
 * @param chatId 会话ID
 * @param mids 消息ID列表
 */
internal class IMMessageDaoQueryMaxMessageMidByChatIdClosure2(
    private val chatId: String,
    private val mids: List<String>
) : suspend (InnerIMDataBase) -> String? {

    /**
     * @param db 数据库实例
     * @return 消息ID
     */
    override suspend fun invoke(db: InnerIMDataBase): String? =
        db.messageDao().queryMaxMessageMidByChatId(chatId, mids)
}
