/*
 * Adds users that are not yet stored to the local user table. It looks the uids up in the
 * database, requests only the missing ones through GetUserListInfo, and inserts the returned
 * uid/auid rows. No delegate is told, and a failed request is dropped without effect.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.api.GetUserListInfo
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.dao.UserDBManager
import com.im.sdk.db.model.IMUserEntity

internal class IMUserManagerRefreshUserListClosure(
    private val uids: List<String>,
    private val imContext: IMSdk.IMSDKContext
) : suspend () -> Unit {
    override suspend fun invoke() {
        val existUids =
            UserDBManager.getInstance().getUserList(uids, imContext).orEmpty().map { it.uid }
        // List minus set keeps the order of uids and any repeats of missing ones; e.g. [a, b, b]
        // with a stored gives [b, b].
        val notExistUids = uids - existUids.toSet()

        // If every uid is already stored, no network call is made.
        if (notExistUids.isEmpty()) {
            return
        }

        val requestModel = notExistUids.toMutableList()
        // 获取用户信息，插入数据库
        val rsp = GetUserListInfo.getUserListInfo(requestModel, imContext)
        if (rsp is ResponseResult.Success) {
            val asyncAUids = arrayListOf<String>()
            val remoteUserModelList =
                rsp.value?.items.orEmpty().map { item ->
                    val user = IMUserEntity()
                    asyncAUids.add(item.auid.orEmpty())
                    // A missing auid or uid is stored as "" rather than null.
                    user.aUid = item.auid.orEmpty()
                    user.uid = item.uid.orEmpty()
                    user
                }

            try {
                // Insert errors are printed and swallowed, so the database step does not pass an
                // error to the caller.
                getIMDataBase(imContext.userDbQueue).userDao().insertUserList(remoteUserModelList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
