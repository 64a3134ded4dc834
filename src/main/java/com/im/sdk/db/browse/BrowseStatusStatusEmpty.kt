/*
 * Initial browse-position state: on startup it reads the largest stored message index. If one
 * exists, it saves that index with the cached max sequence as the default browse position and
 * moves to the available state. A login success instead resets the saved position and moves to the
 * wait-init state.
 */
package com.im.sdk.db.browse

import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.db.cache.MessageCache
import com.im.sdk.db.cache.MessageDefaultBrowseIndex
import com.im.sdk.db.getIMDataBase

internal class BrowseStatusStatusEmpty(index: Long, imContext: IMSDKContext) : BaseBrowseStatusStatus(index, imContext) {
    override suspend fun startUp(): BaseBrowseStatusStatus {
        /**
         * 默认情况，从此处获取
         */
        val messageMaxIndex = imContext.userDbQueue.getIMDataBase().messageDao().queryMessageMaxIndex()
        val messageMaxSequence = MessageCache.getMessageMaxSequence(imContext)
        // A null max index means no messages are stored, so the state stays empty and returns
        // itself.
        return if (messageMaxIndex != null) {
            MessageCache.saveMessageDefaultBrowseSequence(MessageDefaultBrowseIndex(messageMaxIndex, messageMaxSequence), imContext)
            mSequence = messageMaxSequence
            BrowseStatusStatusAvailable(messageMaxIndex, imContext)
        } else {
            this
        }
    }

    override suspend fun loginSuccess(): BaseBrowseStatusStatus {
        // Overwrites any saved default position with index -1 and sequence 0 before waiting for a
        // max sequence.
        MessageCache.saveMessageDefaultBrowseSequence(MessageDefaultBrowseIndex(-1L, 0L), imContext)
        return BrowseStatusStatusWaitInit(-1L, imContext)
    }

    override suspend fun setMaxSequence(sequence: Long): BaseBrowseStatusStatus {
        return this
    }

    override suspend fun getIndex(): Pair<Long, Boolean> {
        return Pair(mIndex, false)
    }

    override fun shouldSyncMaxSequence(): Boolean {
        return false
    }
}
