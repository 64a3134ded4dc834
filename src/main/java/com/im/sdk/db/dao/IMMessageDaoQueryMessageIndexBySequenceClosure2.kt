package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 根据Sequence获取对应的Index
 *
 * @param sequence 消息的Sequence
 */
internal class IMMessageDaoQueryMessageIndexBySequenceClosure2(
    private val sequence: Long?
) : suspend (InnerIMDataBase) -> Long? {

    /**
     * @param db 数据库实例
     * @return [Long] 消息的Index
     */
    override suspend fun invoke(db: InnerIMDataBase): Long? =
        db.messageDao().queryMessageIndexBySequence(sequence)
}
