/*
 * Gives one shared access point to stored user records and to user-change callbacks. Each read
 * opens the IM database through getIMDataBase with the context's userDbQueue and queries the user
 * DAO. The list reads pass their ids to DataBaseManager.splitArray together with a lambda that
 * queries one list of ids. Callbacks are added to or removed from the EventCenter handled for the
 * given lifecycle owner.
 */
package com.im.sdk.db.dao

import androidx.lifecycle.LifecycleOwner
import com.im.common.db.DataBaseManager
import com.im.common.db.event.EventCenter
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.db.model.IMUserEntity

class UserDBManager private constructor() {
    companion object {
        private var instance: UserDBManager? = null
            get() {
                if (field == null) {
                    synchronized(this) {
                        // The second null check inside the lock stops two threads that both saw
                        // null from each creating an instance.
                        if (field == null) {
                            field = UserDBManager()
                        }
                    }
                }
                return field
            }

        @JvmName("getInstance1")
        fun getInstance(): UserDBManager {
            return instance!!
        }
    }

    fun addUserEventCallback(
        lifecycleOwner: LifecycleOwner?,
        callback: IMUserEvent.ContactListener
    ): EventCenter<IMUserEvent> {
        val call = IMUserEvent()
        return EventCenter.handle(lifecycleOwner).addCallback(call.observe(callback))
    }

    fun removeUserEventCallback(lifecycleOwner: LifecycleOwner?): EventCenter<IMUserEvent> {
        return EventCenter.handle(lifecycleOwner).removeCallback()
    }

    /**
     * 从数据库查询用户信息
     **/
    suspend fun getUser(uid: String?, imContext: IMSdk.IMSDKContext): IMUserEntity? {
        return getIMDataBase(imContext.userDbQueue).userDao().queryUser(uid)
    }

    suspend fun getUserList(uids: List<String>?, imContext: IMSdk.IMSDKContext): List<IMUserEntity>? {
        // A null or empty id list yields null, whereas getExistUids yields a list.
        if (uids.isNullOrEmpty()) {
            return null
        }
        return DataBaseManager.splitArray<IMUserEntity>(uids) { idx ->
            getIMDataBase(imContext.userDbQueue).userDao().queryUserList(idx) ?: arrayListOf()
        }
    }

    suspend fun getExistUids(uids: List<String>?, imContext: IMSdk.IMSDKContext): List<String> {
        // A null uid list is queried as an empty list, and a null DAO result becomes an empty
        // list, so only uid strings come back.
        return DataBaseManager.splitArray(uids ?: arrayListOf()) { ids ->
            getIMDataBase(imContext.userDbQueue).userDao().queryExistUserList(ids)
                ?.map { it.uid }?.toMutableList() ?: mutableListOf()
        }
    }
}
