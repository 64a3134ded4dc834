/*
 * Copies stored chat messages into the full-text-search database, either as a resumable paged
 * migration or as a single batch write. databaseUpgrade0_1 picks the starting message id, then
 * transferData reads pages of PAGE_SIZE messages, converts them with transformData and inserts
 * them. After each successful insert it saves the last id through FtsCache, so an interrupted run
 * can resume. When a page comes back short, it rebuilds the FTS index, sets the FTS version to 1
 * and reports completion. writeMessages uses the same conversion and checkpoint for one batch.
 */
package com.im.sdk.logic.manager

import android.database.sqlite.SQLiteConstraintException
import com.google.gson.Gson
import com.im.common.IMContext
import com.im.common.db.DBQueue
import com.im.sdk.IMSdk
import com.im.sdk.db.InnerIMFtsDataBase
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.getIMFtsDataBase
import com.im.sdk.db.cache.FtsCache
import com.im.sdk.db.dao.IMMessageDao
import com.im.sdk.db.model.IMFtsMessageContentEntity
import com.im.sdk.db.model.IMMessageEntity
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.content.IMTextMessageContent
import java.io.Serializable

object IMFtsDataMigrationLogic {

    /**
     * A page exactly this size means more messages may follow, so transferData fetches the next
     * page; any smaller page ends the migration.
     */
    private const val PAGE_SIZE = 300

    /**
     * Stands in for each non-text part of an @ message, so the text parts on either side stay
     * separate words.
     */
    private const val FTS_REPLACE_CONTENT = " "

    /**
     * During migration onProgress is called after each full page and once more with (count,
     * count), and then onFinish is called.
     */
    interface DatabaseUpgradeCallback {
        fun onProgress(progress: Long, total: Long)
        fun onError(e: Throwable)
        fun onFinish()
    }

    class FtsDataBaseUpgradeModel : Serializable {
        var destination: Class<*>? = null
    }

    /**
     * Recursive pager: each call handles one page that starts after topId and calls itself for the
     * next page until a page is short.
     */
    private suspend fun transferData(
        topId: Long,
        progress: Long,
        count: Long,
        callback: DatabaseUpgradeCallback,
        imContext: IMSdk.IMSDKContext
    ) {
        var progress = progress
        val oldDao: IMMessageDao = getIMDataBase(imContext.userDbQueue).messageDao()
        // 分页从数据库查询用户消息
        val imMessages: List<IMMessageEntity> =
            oldDao.loadMoreMessagesFromStart(topId, PAGE_SIZE) ?: ArrayList()
        // 转换数据
        val ftsMessageContentEntities: List<IMFtsMessageContentEntity> =
            transformData(imMessages)

        var topId = topId
        // 上次更新到消息id（空页时保持不变）
        topId = imMessages.lastOrNull()?.id ?: topId
        // Insert failures are only printed and are not rethrown. In that case the checkpoint is
        // not saved, but paging still goes on past this page.
        try {
            val dao =
                imContext.getFtsDbQueue<InnerIMFtsDataBase>().getIMFtsDataBase()?.ftsMessageDao()
            // 写入新库
            dao?.insert(ftsMessageContentEntities)
            FtsCache.saveSyncMessageLastIndex(topId, imContext)
        } catch (e: SQLiteConstraintException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // For example, 300 rows add 300 to progress and load the next page from the last id, while
        // 120 rows end the run.
        if (imMessages.size >= PAGE_SIZE) {
            progress += imMessages.size.toLong()
            callback.onProgress(progress, count)
            transferData(topId, progress, count, callback, imContext)
        } else {
            callback.onProgress(count, count)
            // Rebuilding runs only after every page is written, and the version is set before
            // onFinish so callers see the upgrade as done.
            imContext.getFtsDbQueue<InnerIMFtsDataBase>().getIMFtsDataBase()?.ftsMessageDao()
                ?.rebuildFts()
            FtsCache.setVersion(1, imContext)
            callback.onFinish()
        }
    }

    /**
     * Resumes from the saved index. A stored 0 means none was saved, so the migration starts from
     * the first message id instead.
     */
    suspend fun databaseUpgrade0_1(callback: DatabaseUpgradeCallback, imContext: IMSdk.IMSDKContext) {
        // 查询消息总数
        val count =
            getIMDataBase(imContext.userDbQueue).messageDao().getMessageCount().toLong()
        // 上次开始更新的数据
        var topId: Long = FtsCache.getSyncMessageLastIndex(imContext)
        if (topId == 0L) {
            // 获取起始UId
            topId =
                getIMDataBase(imContext.userDbQueue).messageDao().getStartMessageId()
                    .toLong()
        }
        transferData(topId, topId, count, callback, imContext)
    }

    suspend fun writeMessages(
        IMMessageEntityList: List<IMMessageEntity>,
        imContext: IMSdk.IMSDKContext
    ) {
        // The list must not be empty, because last() throws on an empty list. Its id becomes the
        // saved checkpoint after a successful insert.
        val topId = IMMessageEntityList.last().id

        // 转换数据
        val ftsMessageContentEntities: List<IMFtsMessageContentEntity> =
            transformData(IMMessageEntityList)
        try {
            val dao =
                imContext.getFtsDbQueue<InnerIMFtsDataBase>().getIMFtsDataBase()?.ftsMessageDao()
            // 写入新库
            dao?.insert(ftsMessageContentEntities)
            FtsCache.saveSyncMessageLastIndex(topId, imContext)
        } catch (e: SQLiteConstraintException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps only text (type 1) and @ (type 15) messages. Other types, and messages whose
     * searchable content comes out blank, are left out.
     */
    private fun transformData(messageList: List<IMMessageEntity>): List<IMFtsMessageContentEntity> {
        val ftsMessageContentList: MutableList<IMFtsMessageContentEntity> = ArrayList()
        for (entity in messageList) {
            // 1: 文本消息
            if (entity.type == 1) {

                // Malformed JSON is caught and gives null, so the message keeps no text from its
                // content.
                val content = entity.content?.let {
                    try {
                        // 文本消息只保存文本
                        Gson().fromJson(
                            it,
                            IMTextMessageContent::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                val ftsMessageEntity = IMFtsMessageContentEntity()
                ftsMessageEntity.mid = entity.mid
                ftsMessageEntity.chatId = entity.chatId
                ftsMessageEntity.type = entity.type
                ftsMessageEntity.content =
                    IMFtsSearchLogic.addSpaceToCharacters(IMFtsSearchLogic.splitContent(content?.text))
                if (!ftsMessageEntity.content.isNullOrBlank()) {
                    ftsMessageContentList.add(ftsMessageEntity)
                }
            } else if (entity.type == 15) {
                // 15: @消息
                val content = entity.content?.let {
                    try {
                        Gson().fromJson(
                            it,
                            IMAtMessageContent::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                val ftsMessageEntity = IMFtsMessageContentEntity()
                ftsMessageEntity.mid = entity.mid
                ftsMessageEntity.chatId = entity.chatId
                ftsMessageEntity.type = entity.type
                val stringBuffer = StringBuffer()
                // Items [t "hi", mention, t "yo"] give processed "hi", then a space, then
                // processed "yo".
                for (item in content?.items ?: listOf()) {
                    // "t": 文本片段，其余片段以空格代替
                    if (item.type == "t") {
                        stringBuffer.append(IMFtsSearchLogic.addSpaceToCharacters(IMFtsSearchLogic.splitContent(item.value)))
                    } else {
                        stringBuffer.append(FTS_REPLACE_CONTENT)
                    }
                }
                ftsMessageEntity.content = stringBuffer.toString()
                // An @ message made only of non-text items builds nothing but spaces, which
                // isNullOrBlank rejects.
                if (!ftsMessageEntity.content.isNullOrBlank()) {
                    ftsMessageContentList.add(ftsMessageEntity)
                }
            }
        }

        return ftsMessageContentList
    }
}
