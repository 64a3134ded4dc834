/*
 * Captures chat ids and a status, then, when invoked with an InnerIMDataBase, passes both
 * unchanged to the message DAO's clearMessagesByChatIds.
 */
package com.im.sdk.db.dao

import com.im.sdk.db.InnerIMDataBase

internal class IMMessageDaoClearMessagesByChatIdsClosure2(
    private val chatIds: List<String>,
    private val status: Int
) : suspend (InnerIMDataBase) -> Unit {

    override suspend fun invoke(dataBase: InnerIMDataBase) {
        dataBase.messageDao().clearMessagesByChatIds(chatIds, status)
    }
}
