package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 从数据库中查询给定消息ID的最大序列号
 *
 * @param mids 消息ID列表
 */
internal class IMMessageDaoQueryMaxSequenceClosure2(
    private val mids: List<String>
) : suspend (InnerIMDataBase) -> Long? {

    /**
     * @param db 数据库实例
     * @return 最大序列号
     */
    override suspend fun invoke(db: InnerIMDataBase): Long? {
        // The DAO's null result is returned unchanged, so callers must handle null.
        return db.messageDao().queryMaxSequence(mids)
    }
}
