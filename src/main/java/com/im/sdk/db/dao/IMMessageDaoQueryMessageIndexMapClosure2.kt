package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 根据ChatIds查询消息MaxIndex
 *
 * @param chatIds 会话ID的集合
 */
internal class IMMessageDaoQueryMessageIndexMapClosure2(
    private val chatIds: Set<String>
) : suspend (InnerIMDataBase) -> Map<String, Long>? {

    /**
     * @param db 数据库实例
     * @return [Map] 会话ID和消息MaxIndex的映射关系
     */
    override suspend fun invoke(db: InnerIMDataBase): Map<String, Long>? =
        db.messageDao().queryMessageIndexMap(chatIds)
}
