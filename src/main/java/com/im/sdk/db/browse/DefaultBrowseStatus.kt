/*
 * Contract for browse-position states: each event method returns the state to use next, which may
 * be the same object.
 */
package com.im.sdk.db.browse

/**
 * 默认消息查看数据状态
 */
interface DefaultBrowseStatus {
    suspend fun startUp(): BaseBrowseStatusStatus
    suspend fun loginSuccess(): BaseBrowseStatusStatus
    suspend fun setMaxSequence(sequence: Long): BaseBrowseStatusStatus
    suspend fun getIndex(): Pair<Long, Boolean>
    fun shouldSyncMaxSequence(): Boolean
}
