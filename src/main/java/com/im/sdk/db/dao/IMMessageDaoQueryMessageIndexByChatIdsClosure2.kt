package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMMessageEntity

/**
 * 根据ChatId获取对应Message集合
 *
 * @param chatIds 会话ID的集合
 */
internal class IMMessageDaoQueryMessageIndexByChatIdsClosure2(
    private val chatIds: Set<String>
) : suspend (InnerIMDataBase) -> List<IMMessageEntity?>? {

    /**
     * @param db 数据库实例
     * @return [List<IMMessageEntity>] 消息的集合
     */
    override suspend fun invoke(db: InnerIMDataBase): List<IMMessageEntity?>? =
        db.messageDao().queryMessageIndexByChatIds(chatIds)
}
