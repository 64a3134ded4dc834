/*
 * Waiting state entered after login. Startup and login calls return it unchanged, and only a max
 * sequence moves it to the available state, after it saves a default browse position for that
 * sequence.
 */
package com.im.sdk.db.browse

import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.db.cache.MessageCache
import com.im.sdk.db.cache.MessageDefaultBrowseIndex
import com.im.sdk.db.getIMDataBase

internal class BrowseStatusStatusWaitInit(index: Long, imContext: IMSDKContext) : BaseBrowseStatusStatus(index, imContext) {
    override suspend fun startUp(): BaseBrowseStatusStatus {
        return this
    }

    override suspend fun loginSuccess(): BaseBrowseStatusStatus {
        return this
    }

    override suspend fun setMaxSequence(sequence: Long): BaseBrowseStatusStatus {
        val messageIndex = imContext.userDbQueue.getIMDataBase().messageDao().queryMessageIndexBySequence(sequence)
        // When no stored message has this sequence, the largest stored index is paired with it
        // instead, or 0 if the table is empty.
        if (messageIndex != null) {
            MessageCache.saveMessageDefaultBrowseSequence(MessageDefaultBrowseIndex(messageIndex, sequence), imContext)
        } else {
            val maxIndex = imContext.userDbQueue.getIMDataBase().messageDao().queryMessageMaxIndex() ?: 0L
            MessageCache.saveMessageDefaultBrowseSequence(MessageDefaultBrowseIndex(maxIndex, sequence), imContext)
        }
        mSequence = sequence
        // The next state is built from the sequence itself, not from a message index.
        return BrowseStatusStatusAvailable(sequence, imContext)
    }

    override suspend fun getIndex(): Pair<Long, Boolean> {
        return Pair(mIndex, false)
    }

    override fun shouldSyncMaxSequence(): Boolean {
        return false
    }
}
