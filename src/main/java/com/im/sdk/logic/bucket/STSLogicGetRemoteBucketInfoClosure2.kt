/*
 * Coroutine block that fetches the bucket DAO from the user database queue on each run and inserts
 * the given bucket info, which may be null.
 */
package com.im.sdk.logic.bucket

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMBucketInfoEntity
import kotlinx.coroutines.CoroutineScope

/** 将远端获取的桶信息写入用户数据库 */
internal class STSLogicGetRemoteBucketInfoClosure2(
    private val imContext: IMSdk.IMSDKContext,
    private val bucketInfo: IMBucketInfoEntity?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = imContext.userDbQueue.getIMDataBase().bucketDao()
        dao.insertBucketInfo(bucketInfo)
    }
}
