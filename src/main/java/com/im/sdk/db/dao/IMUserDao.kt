/*
 * Wraps each user-table operation in a DBQueueTask whose block calls the matching method on the
 * InnerIMDataBase's userDao(), then hands that task and the queue to en and returns what en
 * yields. No method here reaches the database except through that queue, and nullable arguments
 * pass through unchanged apart from the insert list.
 */
package com.im.sdk.db.dao

import com.im.common.db.DBQueue
import com.im.common.db.DBQueueTask
import com.im.common.db.en
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.model.IMUserEntity
import com.im.sdk.db.result.IMUserAvatarResult
import com.im.sdk.db.result.IMUserNameResult

class IMUserDao(private val queue: DBQueue<InnerIMDataBase>) {

    /**
     * A null list becomes an empty one through orEmpty(), so the underlying insert never receives
     * null.
     */
    suspend fun insertUserList(userModels: List<IMUserEntity>?) {
        en(queue, DBQueueTask("IMUserDao_insertUserList") {
            it.userDao().insertUserList(userModels.orEmpty())
        })
    }

    suspend fun queryUser(uid: String?): IMUserEntity? {
        // The label embeds the uid, so a null uid shows as "null"; only this method and
        // updateUserAvatar tag their labels this way.
        return en(queue, DBQueueTask("IMUserDao_queryUser + $uid") {
            it.userDao().queryUser(uid)
        })
    }

    suspend fun queryUserList(uids: List<String>?): List<IMUserEntity>? {
        return en(queue, DBQueueTask("IMUserDao_queryUserList") {
            it.userDao().queryUserList(uids)
        })
    }

    suspend fun updateUserAvatar(avatar: String?, uid: String?) {
        en(queue, DBQueueTask("IMUserDao_updateUserAvatar + $uid") {
            it.userDao().updateUserAvatar(avatar, uid)
        })
    }

    suspend fun upsertAvatarResult(results: List<IMUserAvatarResult>) {
        en(queue, DBQueueTask("IMUserDao_upsertAvatarResult") {
            it.userDao().upsertAvatarResult(results)
        })
    }

    suspend fun upsertNameResult(results: List<IMUserNameResult>) {
        en(queue, DBQueueTask("IMUserDao_upsertNameResult") {
            it.userDao().upsertNameResult(results)
        })
    }

    suspend fun queryExistUserList(uids: List<String>?): List<IMUserEntity>? {
        return en(queue, DBQueueTask("IMUserDao_queryExistUserList") {
            it.userDao().queryExistUserList(uids)
        })
    }

    suspend fun queryExistUidList(uids: List<String>?): List<String>? {
        return en(queue, DBQueueTask("IMUserDao_queryExistUidList") {
            it.userDao().queryExistUidList(uids)
        })
    }
}
