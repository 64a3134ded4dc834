/*
 * Browse state that keeps the cached (index, sequence) record in step with the message database.
 * startUp fetches the server max sequence only when the cached sequence is missing or zero, and
 * hands it to setMaxSequence. setMaxSequence maps a sequence to a local message index, saving
 * both, or only the sequence if the message is not yet synced. getIndex turns the cached sequence
 * into an index and reports whether it succeeded.
 */
package com.im.sdk.db.browse

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.api.UserMaxSequence
import com.im.sdk.db.cache.MessageCache
import com.im.sdk.db.cache.MessageDefaultBrowseIndex
import com.im.sdk.db.getIMDataBase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrowseStatusStatusAvailable(index: Long, imContext: IMSdk.IMSDKContext) : BaseBrowseStatusStatus(index, imContext) {

    override suspend fun startUp(): BaseBrowseStatusStatus {
        if (shouldSyncMaxSequence()) {
            val userMaxSequence = UserMaxSequence.execute(imContext)
            if(userMaxSequence is ResponseResult.Success) {
                val maxSequence = userMaxSequence.value
                // setMaxSequence runs in a separate IO coroutine, so startUp returns before the
                // cache is updated.
                CoroutineScope(Dispatchers.IO).launch {
                    maxSequence?.let { setMaxSequence(it) }
                }
            }
        }
        return this
    }

    override suspend fun loginSuccess(): BaseBrowseStatusStatus {
        // The caller must keep the returned object, because login resets to the wait marker state.
        return BrowseStatusStatusWaitInit(BROWSE_WAIT_STATUS, imContext)
    }

    override suspend fun setMaxSequence(sequence: Long): BaseBrowseStatusStatus {
        mSequence = sequence
        // 通过查询最大的sequence来确定居中消息的index
        val index = getIMDataBase(imContext.userDbQueue).messageDao().queryMessageIndexBySequence(sequence)

        // 如果没有，说明本地还没有同步拉到这条消息，需要等同步拉消息来获取
        val browseStatus = MessageCache.getMessageDefaultBrowseSequence(imContext)
        if (index != null) {
            mIndex = index
            MessageCache.saveMessageDefaultBrowseSequence(MessageDefaultBrowseIndex(index, sequence), imContext)
        } else {
            // With no cached record nothing is saved, and the sequence is kept only in mSequence.
            browseStatus?.sequence = sequence
            browseStatus?.let { MessageCache.saveMessageDefaultBrowseSequence(it, imContext) }
        }
        return this
    }

    override suspend fun getIndex(): Pair<Long, Boolean> {
        val browseSequence = MessageCache.getMessageDefaultBrowseSequence(imContext)
        var sequence = browseSequence?.sequence
        var bIndex = browseSequence?.index
        if (sequence == null) {
            // No cached sequence means nothing to resolve, so the in-memory index is returned with
            // false.
            return Pair(mIndex, false)
        }

        var index = getIMDataBase(imContext.userDbQueue).messageDao().queryMessageIndexBySequence(sequence)
        if (index == null) {
            // The sequence has no local message, so a substitute sequence from the browse table is
            // looked up instead.
            sequence = getIMDataBase(imContext.userDbQueue).messageBrowseDao().getAvailableSequence(sequence)
            index = getIMDataBase(imContext.userDbQueue).messageDao().queryMessageIndexBySequence(sequence)
        }
        if (sequence == null) {
            return Pair(mIndex, false)
        }
        if (bIndex == null || bIndex == 0L) {
            // A missing or zero index falls back to the largest stored index; seqByIndex only
            // checks that a message exists there.
            bIndex = getIMDataBase(imContext.userDbQueue).messageDao().queryMessageMaxIndex()
        }
        val seqByIndex = getIMDataBase(imContext.userDbQueue).messageDao().queryMessageSequenceByIndex(bIndex)
        if (index == null || seqByIndex == null) {
            return Pair(mIndex, false)
        }

        // For example, a cached sequence of 50 with no message and a substitute of 48 at index 7
        // saves (7, 48) and returns (7, true).
        MessageCache.saveMessageDefaultBrowseSequence(MessageDefaultBrowseIndex(index, sequence), imContext)
        mSequence = sequence
        return Pair(index, true)
    }

    override fun shouldSyncMaxSequence(): Boolean {
        val sequence = MessageCache.getMessageDefaultBrowseSequence(imContext)?.sequence
        // A zero sequence counts as unset, so startUp syncs in that case too.
        return sequence == null || sequence == 0L
    }
}
