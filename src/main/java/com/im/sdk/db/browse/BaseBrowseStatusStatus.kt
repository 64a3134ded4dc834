/*
 * Default browse state where every transition returns the same instance, getIndex yields (0,
 * false) and no max-sequence sync is requested; subclasses override these methods to change state.
 */
package com.im.sdk.db.browse

import com.im.sdk.IMSdk

open class BaseBrowseStatusStatus(var mIndex: Long, val imContext: IMSdk.IMSDKContext): DefaultBrowseStatus {

    companion object {
        /**
         * A cached index equal to this marker means the browse index still waits for
         * initialization.
         */
        const val BROWSE_WAIT_STATUS = -1L
    }

    var mSequence = 0L

    override suspend fun startUp(): BaseBrowseStatusStatus {
        return this
    }

    override suspend fun loginSuccess(): BaseBrowseStatusStatus {
        return this
    }

    override suspend fun setMaxSequence(sequence: Long): BaseBrowseStatusStatus {
        return this
    }

    override suspend fun getIndex(): Pair<Long, Boolean> {
        return Pair(0L, false)
    }

    override fun shouldSyncMaxSequence(): Boolean {
        return false
    }
}
