/*
 * Extension functions on IMSdk that answer user-level queries on its coroutine scope and return
 * results or error codes through caller-supplied callbacks. getUserConnectInfo makes a remote
 * request, throttled by a stored last-success timestamp. The two queryConversations overloads read
 * the local message, group-member and conversation tables to find achat ids that the peer and the
 * logged-in user share. Only the single-uid overload hands its results to the main dispatcher.
 * Both overloads report an empty stored owner id to the delegate as a token-expired error.
 */
package com.im.sdk

import com.im.common.net.ResponseResult
import com.im.sdk.api.GetUserConnectInfo
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.id.Uid
import com.im.sdk.logic.manager.IMMessageManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 最小请求间隔
val requestFrequency = TimeUnit.SECONDS.toMillis(10)

fun IMSdk.getUserConnectInfo(
    aUids: List<String>,
    success: (List<IMUserConnectInfo>) -> Unit,
    failed: (code: Int) -> Unit,
) {
    // A null timestamp becomes 0, so the first call always passes. Example: last success at
    // 1,000,000 ms and a call at 1,004,000 ms gives 4,000 < 10,000, so the call is rejected with
    // 200002 and no request is made.
    val lastSuccessTime = imContext.getUserConnRequestTime() ?: 0L
    if (System.currentTimeMillis() - lastSuccessTime < requestFrequency) {
        // 检测到 10 秒内重复调用
        failed(200002)
        return
    }
    // The check runs before launch and the timestamp is only stored after success. Two calls made
    // within the window before the first request finishes can therefore both pass.
    scope.launch {
        val result = GetUserConnectInfo.exe(aUids, imContext)
        if (result is ResponseResult.Failure) {
            // A Failure without a throwable reports code 0.
            failed(result.throwable?.code ?: 0)
        }
        if (result is ResponseResult.Success) {
            // A null body or null items list gives an empty result instead of a failure.
            val info = result.value?.items?.map { it.convert() } ?: arrayListOf()
            success(info)
            // The timestamp is stored only after a success, so failed requests never start the
            // 10-second window.
            imContext.setUserConnRequestTime(System.currentTimeMillis())
        }
    }
}

@Deprecated("Deprecated")
fun IMSdk.queryConversations(
    aUids: List<String>,
    failed: (code: String) -> Unit,
    success: (List<IMUserConversationInfo>) -> Unit,
) {
    scope.launch {
        val ownerUid = getShareUserId(imContext)
        if (ownerUid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            failed(IMSdkError.TOKEN_EXPIRE.value)
            return@launch
        }
        // Peer uids are built with ak, while the owner id is used as stored.
        val uids = aUids.map { Uid.create(it, ak) }.toMutableList()
        val dao = getIMDataBase(imContext.userDbQueue).messageDao()
        // 获取用户和当前登录用户的achatId
        val peerAChatIdMap = dao.queryAchatIdBySender(
            uids,
            IMMessageManager.notUnReadMessageTypes
        )?.toMap() ?: emptyMap()
        // This is the same query for the owner alone. A chat id is kept only if it appears in both
        // maps.
        val ownerAChatIdMap = getIMDataBase(imContext.userDbQueue).messageDao().queryAchatIdBySender(
            mutableListOf(ownerUid),
            IMMessageManager.notUnReadMessageTypes
        )?.toMap() ?: emptyMap()
        // 求交集
        val intersectData = peerAChatIdMap.keys.intersect(ownerAChatIdMap.keys)
        // 返回结果
        val results = arrayListOf<IMUserConversationInfo>()
        // toMap keeps one entry per achat id, so each shared id yields exactly one result.
        intersectData.forEach { achatId ->
            results.add(IMUserConversationInfo(peerAChatIdMap[achatId] ?: "", achatId))
        }
        success(results)
    }
}

fun IMSdk.queryConversations(
    auid: String,
    failed: (code: String) -> Unit,
    success: (List<IMUserConversationInfo>) -> Unit,
) {
    scope.launch {
        val ownerUid = getShareUserId(imContext)
        if (ownerUid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            withContext(Dispatchers.Main, IMSdkUserQueryConversationsClosure2x1(failed))
            return@launch
        }
        val peerUid = Uid.create(auid, ak)
        // The result is narrowed in stages: shared groups, then the single chats among them, then
        // the chats where each side has messages, then their intersection. Any empty stage ends
        // early with an empty success.
        val groupMemberDao = getIMDataBase(imContext.userDbQueue).groupMemberDao()

        // 查询自己和对方是否有共同群组
        val sameChatIds = groupMemberDao.querySameGroupList(
            ownerUid, peerUid
        )
        if (sameChatIds.isNullOrEmpty()) {
            withContext(Dispatchers.Main, IMSdkUserQueryConversationsClosure2x2(success))
            return@launch
        }
        // 查询其中的单聊会话
        val conversationDao = getIMDataBase(imContext.userDbQueue).conversationDao()
        val singleChatIds = conversationDao.querySingleChatIds(sameChatIds)
        if (singleChatIds.isNullOrEmpty()) {
            withContext(Dispatchers.Main, IMSdkUserQueryConversationsClosure2x3(success))
            return@launch
        }
        val dao = getIMDataBase(imContext.userDbQueue).messageDao()
        // 获取用户和当前登录用户的achatId
        val peerAChatIds = dao.queryExistAchatIdsBySender(
            peerUid,
            singleChatIds,
            IMMessageManager.notUnReadMessageTypes
        )
        val ownerAChatIds = getIMDataBase(imContext.userDbQueue).messageDao().queryExistAchatIdsBySender(
            ownerUid,
            singleChatIds,
            IMMessageManager.notUnReadMessageTypes
        )
        // If either side has no ids, the intersection must be empty, so it is skipped.
        if (peerAChatIds.isNullOrEmpty() || ownerAChatIds.isNullOrEmpty()) {
            withContext(Dispatchers.Main, IMSdkUserQueryConversationsClosure2x4(success))
            return@launch
        }
        // 求交集
        val intersectData = peerAChatIds.intersect(ownerAChatIds)
        if (intersectData.isEmpty()) {
            withContext(Dispatchers.Main, IMSdkUserQueryConversationsClosure2x5(success))
            return@launch
        }
        // 返回结果
        val results = arrayListOf<IMUserConversationInfo>()
        intersectData.forEach { achatId ->
            results.add(IMUserConversationInfo(peerUid, achatId))
        }
        // The result list is built off the main thread and only handed over on Main.
        withContext(Dispatchers.Main, IMSdkUserQueryConversationsClosure2x7(success, results))
    }
}
