package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 根据会话ID查询消息Max Index
 *
 * @param chatId 会话ID
 * @param exceptMids 排除的消息ID列表
 */
internal class IMMessageDaoQueryMaxIndexByChatIdClosure2(
    private val chatId: String,
    private val exceptMids: List<String>
) : suspend (InnerIMDataBase) -> Long? {

    /**
     * @param db 数据库实例
     * @return 消息最大下标
     */
    override suspend fun invoke(db: InnerIMDataBase): Long? =
        db.messageDao().queryMaxIndexByChatId(chatId, exceptMids)
}
