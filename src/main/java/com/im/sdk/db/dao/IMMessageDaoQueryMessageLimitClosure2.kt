package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

/**
 * 根据阈值查询消息
 *
 * @param lastId 消息ID
 * @param chatId 会话ID
 */
internal class IMMessageDaoQueryMessageLimitClosure2(
    private val lastId: Long?,
    private val chatId: String
) : suspend (InnerIMDataBase) -> IMMessageEntity? {

    /**
     * @param db 数据库实例
     * @return [IMMessageEntity] 消息实体
     */
    override suspend fun invoke(db: InnerIMDataBase): IMMessageEntity? =
        db.messageDao().queryMessageLimit(lastId, chatId)
}
