/*
 * Wraps the share database queue and creates a new share DAO on each call.
 */
package com.im.sdk.db

import com.im.common.db.DBQueue
import com.im.sdk.db.dao.IMShareDao

internal class IMShareDataBase internal constructor(private val queue: DBQueue<InnerIMShareDataBase>){

    fun shareDao() = IMShareDao(queue)
}
