package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 根据mid获取对应的Index
 *
 * @param mid 消息ID
 */
internal class IMMessageDaoQueryMessageIndexByMidClosure2(
    private val mid: String
) : suspend (InnerIMDataBase) -> Long? {

    /**
     * @param db 数据库实例
     * @return [Long] 消息的Index
     */
    override suspend fun invoke(db: InnerIMDataBase): Long? =
        db.messageDao().queryMessageIndexByMid(mid)
}
