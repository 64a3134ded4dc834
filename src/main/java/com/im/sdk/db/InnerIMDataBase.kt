/*
 * Declares the Room schema for the main database: eleven entity tables and twelve abstract DAO
 * getters, which Room implements when it generates code. It is at version 6 with its schema
 * exported, and upgrades from 2 up to 6 run as chained automatic migrations, one step per version.
 * IMDataBase wraps a DBQueue of this class and offers a wrapper getter that matches each getter
 * here by name.
 */
package com.im.sdk.db

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import com.im.sdk.db.dao.IMMessageBrowseDb
import com.im.sdk.db.dao.InnerIMBucketDao
import com.im.sdk.db.dao.InnerIMConversationDao
import com.im.sdk.db.dao.InnerIMFileDownloadDao
import com.im.sdk.db.dao.InnerIMFileTransferDao
import com.im.sdk.db.dao.InnerIMGlobalSearchDao
import com.im.sdk.db.dao.InnerIMGroupMemberDao
import com.im.sdk.db.dao.InnerIMGroupSequenceDao
import com.im.sdk.db.dao.InnerIMMessageDao
import com.im.sdk.db.dao.InnerIMMessageDraftDao
import com.im.sdk.db.dao.InnerIMTemplateDao
import com.im.sdk.db.dao.InnerIMUserDao
import com.im.sdk.db.model.IMBucketInfoEntity
import com.im.sdk.db.model.IMConversationEntity
import com.im.sdk.db.model.IMConversationSnapShotEntity
import com.im.sdk.db.model.IMFileDownloadEntity
import com.im.sdk.db.model.IMFileTransferEntity
import com.im.sdk.db.model.IMGroupMemberEntity
import com.im.sdk.db.model.IMGroupSequenceEntity
import com.im.sdk.db.model.IMMessageDraftEntity
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.db.model.IMTemplateEntity
import com.im.sdk.db.model.IMUserEntity

/**
 * Only steps from 2 to 6 are listed. Raising the version needs a matching AutoMigration entry, and
 * the exported schema file of every version must be kept, because Room builds each automatic step
 * by comparing the schemas of adjacent versions.
 */
@Database(entities = [
    IMMessageEntity::class,
    IMUserEntity::class,
    IMConversationEntity::class,
    IMGroupMemberEntity::class,
    IMTemplateEntity::class,
    IMMessageDraftEntity::class,
    IMConversationSnapShotEntity::class,
    IMGroupSequenceEntity::class,
    IMBucketInfoEntity::class,
    IMFileTransferEntity::class,
    IMFileDownloadEntity::class,
                     ],
    version = 6,
    exportSchema = true,
    autoMigrations = [
        AutoMigration(from = 2, to = 3),
        AutoMigration(from = 3, to = 4),
        AutoMigration(from = 4,to = 5),
        AutoMigration(from = 5,to = 6)
    ]
)
abstract class InnerIMDataBase : RoomDatabase() {
    // 单人会话 群聊会话消息 系统通知 application 变更通知

    abstract fun messageDao(): InnerIMMessageDao

    abstract fun userDao(): InnerIMUserDao

    abstract fun conversationDao(): InnerIMConversationDao

    abstract fun groupMemberDao(): InnerIMGroupMemberDao

    /**
     * The notice getter returns the template DAO type.
     */
    abstract fun noticeDao(): InnerIMTemplateDao

    abstract fun messageDraftDao(): InnerIMMessageDraftDao

    abstract fun messageBrowseDao(): IMMessageBrowseDb.InnerIMMessageBrowseDbDao

    abstract fun globalSearchDao(): InnerIMGlobalSearchDao

    abstract fun groupSequenceDao(): InnerIMGroupSequenceDao

    abstract fun bucketDao(): InnerIMBucketDao

    abstract fun fileTransferDao(): InnerIMFileTransferDao

    abstract fun fileDownloadDao(): InnerIMFileDownloadDao
}
