/*
 * Holds a keyword and a chat id; invoking it with a database runs the DAO's name search and
 * returns its member entities.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMGroupMemberEntity

/**
 * 搜索群成员
 * @param keyword 关键字
 * @param chatId 会话id
 */
internal class IMGroupMemberDaoSearchGroupMemberByNameClosure2(
        val keyword: String,
        val chatId: String
) : suspend (InnerIMDataBase) -> List<IMGroupMemberEntity>? {

    /**
     * @return 群成员集合
     */
    override suspend fun invoke(db: InnerIMDataBase): List<IMGroupMemberEntity>? {
        // Argument order matters here: keyword goes first, then chatId.
        return db.groupMemberDao().searchGroupMemberByName(keyword, chatId)
    }
}
