/*
 * Wraps an InnerIMFtsDataBase queue and creates a new message DAO on each call.
 */
package com.im.sdk.db

import com.im.common.db.DBQueue
import com.im.sdk.db.dao.IMFtsMessageDb

class IMFtsDataBase internal constructor(private val queue: DBQueue<InnerIMFtsDataBase>){

    fun ftsMessageDao() = IMFtsMessageDb.IMFtsMessageDbDao(queue)
}
