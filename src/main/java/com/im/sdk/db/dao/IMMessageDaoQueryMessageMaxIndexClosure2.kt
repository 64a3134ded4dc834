package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

/**
 * 获取消息最大Index
 */
internal class IMMessageDaoQueryMessageMaxIndexClosure2 : suspend (InnerIMDataBase) -> Long? {

    /**
     * @param db 数据库实例
     * @return [Long] 消息MaxIndex
     */
    override suspend fun invoke(db: InnerIMDataBase): Long? = db.messageDao().queryMessageMaxIndex()
}
