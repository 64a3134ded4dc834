/*
 * Completes the deferred with the received bucket info; only the first call's value takes effect.
 */
package com.im.sdk.logic.bucket

import com.im.sdk.db.model.IMBucketInfoEntity
import kotlinx.coroutines.CompletableDeferred

class STSLogicSyncUploadBucketInfo1Closure2(private val deferred: CompletableDeferred<IMBucketInfoEntity?>) :
    STSLogic.CallBack {
    override fun call(bucketInfo: IMBucketInfoEntity?) {
        deferred.complete(bucketInfo)
    }
}
