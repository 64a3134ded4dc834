/*
 * Applies an incremental group member change to the user database by removing members by id and
 * upserting changed members in two concurrent child coroutines. Each branch turns an empty input
 * into an immediate Success and a caught exception into a Failure that carries its message. The
 * combined result is Success only when both branches succeed.
 */
package com.im.sdk.logic.manager

import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.result.IMGroupMemberBasicResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

//获取群增量变化
internal class IMConversationApiManagerHandleIncrementGroupChangeResultClosure(
    private val needRemoveMemberIds: MutableList<String>,
    private val imContext: IMSdk.IMSDKContext,
    private val needUpsertMembers: MutableList<IMGroupMemberBasicResult>,
) : suspend (CoroutineScope) -> ResponseResult<*> {

    override suspend fun invoke(scope: CoroutineScope): ResponseResult<*> {

        //删除群成员信息
        val groupMemberRemoveResponse = scope.async<ResponseResult<*>> {
            try {
                // With no ids to remove, the branch returns Success without fetching the group
                // member DAO at all.
                if (needRemoveMemberIds.isEmpty()) {
                    return@async ResponseResult.Success(Any())
                }

                val groupMemberDao = imContext.userDbQueue.getIMDataBase().groupMemberDao()
                groupMemberDao.deleteGroupMembersByIds(needRemoveMemberIds)

                ResponseResult.Success(Any())
            } catch (exception: Exception) {
                exception.printStackTrace()
                ResponseResult.Failure(IMException(exception.message))
            }
        }

        //更新群成员信息
        val groupMemberUpdateResponse = scope.async<ResponseResult<*>> {
            try {
                if (needUpsertMembers.isEmpty()) {
                    return@async ResponseResult.Success(Any())
                }

                val groupMemberDao = imContext.userDbQueue.getIMDataBase().groupMemberDao()
                groupMemberDao.upsertGroupMembers(needUpsertMembers)

                ResponseResult.Success(Any())
            } catch (exception: Exception) {
                exception.printStackTrace()
                ResponseResult.Failure(IMException(exception.message))
            }
        }

        // Awaiting removal first only orders how the results are collected; the two database
        // writes may still overlap.
        val groupMemberRemoveResult = groupMemberRemoveResponse.await()
        val groupMemberUpdateResult = groupMemberUpdateResponse.await()

        // For example, if the removal succeeds and the upsert fails, the result is
        // IMException.common(), and the branch's own message is dropped.
        if (groupMemberRemoveResult is ResponseResult.Success && groupMemberUpdateResult is ResponseResult.Success) {
            return ResponseResult.Success(Any())
        } else {
            return ResponseResult.Failure(IMException.common())
        }
    }
}
