/*
 * Wraps a DBQueue of the Room database InnerIMDataBase and hands out DAO wrappers that are all
 * built on that same queue. Each getter creates a new DAO object on every call and caches nothing,
 * so holding one DAO or asking again gives the same queue underneath. The getter names match the
 * abstract DAO getters of InnerIMDataBase one for one.
 */
package com.im.sdk.db

import com.im.common.db.DBQueue
import com.im.sdk.db.dao.IMBucketDao
import com.im.sdk.db.dao.IMConversationDao
import com.im.sdk.db.dao.IMFileDownloadDao
import com.im.sdk.db.dao.IMFileTransferDao
import com.im.sdk.db.dao.IMGlobalSearchDao
import com.im.sdk.db.dao.IMGroupMemberDao
import com.im.sdk.db.dao.IMGroupSequenceDao
import com.im.sdk.db.dao.IMMessageBrowseDb
import com.im.sdk.db.dao.IMMessageDao
import com.im.sdk.db.dao.IMMessageDraftDao
import com.im.sdk.db.dao.IMTemplateDao
import com.im.sdk.db.dao.IMUserDao

internal class IMDataBase internal constructor(private val queue: DBQueue<InnerIMDataBase>) {

    fun messageDao() = IMMessageDao(queue)

    fun userDao() = IMUserDao(queue)

    fun conversationDao() = IMConversationDao(queue)

    fun groupMemberDao() = IMGroupMemberDao(queue)

    /**
     * The notice getter returns the template DAO, matching the noticeDao getter in
     * InnerIMDataBase.
     */
    fun noticeDao() = IMTemplateDao(queue)

    fun messageDraftDao() = IMMessageDraftDao(queue)

    /**
     * Unlike the others, the browse DAO is a type nested inside IMMessageBrowseDb.
     */
    fun messageBrowseDao() = IMMessageBrowseDb.IMMessageBrowseDbDao(queue)

    fun globalSearchDao() = IMGlobalSearchDao(queue)

    fun groupSequenceDao() = IMGroupSequenceDao(queue)

    fun bucketDao() = IMBucketDao(queue)

    fun fileTransferDao() = IMFileTransferDao(queue)

    fun fileDownloadDao() = IMFileDownloadDao(queue)

}
