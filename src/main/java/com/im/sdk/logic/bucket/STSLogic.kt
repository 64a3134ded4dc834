/*
 * Resolves the storage bucket id and the bucket's credential info for the SDK. The id comes from
 * StartBucket and is kept in BucketManager. The info comes from BucketInfo, is cached through the
 * bucket DAO, and is refetched when missing or within five minutes of expiry. The plain sync/get
 * methods fetch inline through syncInfoCall. The methods ending in 1 queue a CallBack per bucket
 * id so concurrent requests share one fetch, and every queued callback receives its result or
 * null.
 */
package com.im.sdk.logic.bucket

import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk
import com.im.sdk.api.BucketInfo
import com.im.sdk.api.BucketInfoResponse
import com.im.sdk.api.BucketResponse
import com.im.sdk.api.StartBucket
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMBucketInfoEntity
import com.im.sdk.db.model.toEntity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class STSLogic private constructor() {
    companion object {
        private const val TAG = "STSLogic"
        private var instance: STSLogic? = null

        @JvmName("getInstance1")
        fun getInstance(): STSLogic {
            if (instance == null) {
                // The second null check inside the lock stops a thread that waited here from
                // creating another instance.
                synchronized(this) {
                    if (instance == null) {
                        instance = STSLogic()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 提前5分钟时间
     */
    val extraTime = TimeUnit.MINUTES.toMillis(5)

    /**
     * Always returns the StartBucket result; only a success updates BucketManager.
     */
    suspend fun init(imContext: IMSdk.IMSDKContext): ResponseResult<*> {
        val result = StartBucket.fetch(imContext)
        if (result is ResponseResult.Success<*>) {
            // A null body stores an empty id and false for accelerate.
            val bucket = result.value as BucketResponse?
            BucketManager.setBucketId(bucket?.bucketId ?: "", imContext)
            val isAccelerate = bucket?.isAccelerate ?: false
            BucketManager.setAccelerate(isAccelerate, imContext)
        }
        return result
    }

    /**
     * The stored id wins when not blank; otherwise one fetch is tried, and a failure yields an
     * empty string without touching BucketManager.
     */
    suspend fun getBucketId(imContext: IMSdk.IMSDKContext): String {
        var bucketId = BucketManager.getBucketId(imContext)
        if (bucketId.isNotBlank()) return bucketId
        val result = StartBucket.fetch(imContext)
        if (result is ResponseResult.Success<*>) {
            val bucket = result.value as BucketResponse?
            bucketId = bucket?.bucketId ?: ""
            BucketManager.setBucketId(bucket?.bucketId ?: "", imContext)
            BucketManager.setAccelerate(bucket?.isAccelerate, imContext)
        } else {
            bucketId = ""
        }
        return bucketId
    }

    /**
     * Null or empty ids give null without any lookup; otherwise the cache-or-fetch in syncInfoCall
     * decides the result.
     */
    suspend fun getUploadBucketInfo(bucketId: String?, imContext: IMSdk.IMSDKContext): IMBucketInfoEntity? {
        val currentTime = System.currentTimeMillis()
        return if (!bucketId.isNullOrEmpty()) {
            syncInfoCall(currentTime, bucketId, imContext)
        } else {
            null
        }
    }

    suspend fun syncDownloadBucketInfo(bucketId: String?, imContext: IMSdk.IMSDKContext): IMBucketInfoEntity? {
        val currentTime = System.currentTimeMillis()
        return if (!bucketId.isNullOrEmpty()) {
            syncInfoCall(currentTime, bucketId, imContext)
        } else {
            null
        }
    }

    /**
     * Always hits the server, skipping the cache and the per-bucket queue; a failed fetch returns
     * null.
     */
    suspend fun getRemoteBucketInfo(bucketId: String?, imContext: IMSdk.IMSDKContext): IMBucketInfoEntity? {
        var bucketInfo: IMBucketInfoEntity? = null
        val result = BucketInfo.fetch(bucketId, imContext)
        if (result is ResponseResult.Success<*>) {
            val bucket = result.value as BucketInfoResponse?
            bucketInfo = bucket?.toEntity()?.toEntity()
            // Started in a new IO scope and not awaited, so bucketInfo is returned before this
            // block runs.
            CoroutineScope(Dispatchers.IO).launch(block = STSLogicGetRemoteBucketInfoClosure2(imContext, bucketInfo))
        }
        return bucketInfo
    }

    suspend fun syncUploadBucketInfo(bucketId: String?, imContext: IMSdk.IMSDKContext): IMBucketInfoEntity? {
        val currentTime = System.currentTimeMillis()
        return if (!bucketId.isNullOrEmpty()) {
            syncInfoCall(currentTime, bucketId, imContext)
        } else {
            null
        }
    }

    /**
     * Like the syncInfoCall path for a fresh cache, but a refetch goes through the shared queue
     * instead of fetching inline.
     */
    suspend fun syncDownloadBucketInfo1(bucketId: String?, imContext: IMSdk.IMSDKContext): IMBucketInfoEntity? {
        val currentTime = System.currentTimeMillis()
        if (!bucketId.isNullOrEmpty()) {
            val bucketDao = getIMDataBase(imContext.userDbQueue).bucketDao()
            val info = bucketDao.getBucketInfo(bucketId)
            if (info != null) {
                val expire = info.expire
                if (expire - extraTime > currentTime) {
                    return info
                }
            }
            val deferred = CompletableDeferred<IMBucketInfoEntity?>()
            val syncBucketInfoInterface: CallBack = STSLogicSyncDownloadBucketInfo1Closure2(deferred)
            syncInfoCall1(currentTime, bucketId, imContext, syncBucketInfoInterface)
            // Suspends until the deferred wrapped by the callback is completed.
            return deferred.await()
        }
        return null
    }

    /**
     * Always goes through the shared queue, never the cache, so it waits for a server response.
     */
    suspend fun syncUploadBucketInfo1(bucketId: String?, imContext: IMSdk.IMSDKContext): IMBucketInfoEntity? {
        if (!bucketId.isNullOrEmpty()) {
            val currentTime = System.currentTimeMillis()
            val deferred = CompletableDeferred<IMBucketInfoEntity?>()
            val syncBucketInfoInterface: CallBack = STSLogicSyncUploadBucketInfo1Closure2(deferred)
            syncInfoCall1(currentTime, bucketId, imContext, syncBucketInfoInterface)
            return deferred.await()
        }
        return null
    }

    private suspend fun syncInfoCall(currentTime: Long, bucketId: String, imContext: IMSdk.IMSDKContext): IMBucketInfoEntity? {
        val bucketDao = getIMDataBase(imContext.userDbQueue).bucketDao()
        val info = bucketDao.getBucketInfo(bucketId)
        if (info != null) {
            val expire = info.expire
            // Entries count as fresh only past the five-minute margin: expiring in 10 minutes
            // gives 10 - 5 > 0 and is returned; expiring in 4 minutes refetches.
            if (expire - extraTime > currentTime) {
                return info
            }
        }
        val result = BucketInfo.fetch(bucketId, imContext)
        // A failed fetch returns null and leaves the stored row as it was.
        if (result !is ResponseResult.Success<*>) {
            return null
        }
        val bucket = result.value as BucketInfoResponse?
        val bucketInfo = bucket?.toEntity()?.toEntity()
        getIMDataBase(imContext.userDbQueue).bucketDao().insertBucketInfo(bucketInfo)
        return bucketInfo
    }

    /**
     * Receives the fetched entity, or null when the fetch fails or the fetching coroutine ends
     * abnormally.
     */
    interface CallBack {
        fun call(bucketInfo: IMBucketInfoEntity?)
    }

    interface SyncBucketInfoInterface {
        fun getRemoteBucketInfo(bucketId: String?)
    }

    /**
     * A key present means a fetch for that bucket is in flight; its deque holds every caller
     * waiting on it.
     */
    @Volatile
    private var syncBucketInfoMap = ConcurrentHashMap<String, ConcurrentLinkedDeque<CallBack>>()
    /**
     * Held around each queued remote fetch, so those fetches run one at a time across all buckets.
     */
    val lock = Mutex()
    /**
     * Guards the check-then-insert and the removal of map entries so a caller cannot join a queue
     * that is being drained.
     */
    private val mutex = Mutex()

    /**
     * The mutex covers only reading the reference; the returned live map is used without it.
     */
    suspend fun getBucketRequestMap(): ConcurrentHashMap<String, ConcurrentLinkedDeque<CallBack>> {
        mutex.withLock {
            return syncBucketInfoMap
        }
    }

    /**
     * For two concurrent calls for b1, the first creates [cb1] and fetches; the second finds the
     * key, leaves [cb1, cb2] and returns at once.
     */
    private suspend fun syncInfoCall1(currentTime: Long, bucketId: String?, imContext: IMSdk.IMSDKContext, callBack: CallBack) {
        mutex.lock()
        if (syncBucketInfoMap.keys.contains(bucketId)) {
            val deque = syncBucketInfoMap[bucketId]
            if (null != deque) {
                deque.add(callBack)
            }
            // Unlocked manually on both branches; the joining caller is answered later by the
            // fetching caller.
            mutex.unlock()
        } else {
            val deque = ConcurrentLinkedDeque<CallBack>()
            deque.add(callBack)
            syncBucketInfoMap[bucketId ?: ""] = deque
            mutex.unlock()
            // Runs after unlocking so others can still join the queue during the network call.
            getRemoteBucketInfo(currentTime, bucketId, imContext)
        }
    }

    private suspend fun getRemoteBucketInfo(currentTime: Long, bucketId: String?, imContext: IMSdk.IMSDKContext) {
        var bucketInfo: IMBucketInfoEntity? = null
        // The finally removes the entry again under NonCancellable. On exception or cancellation
        // it answers the remaining waiters with null, so their deferreds do not hang; after a
        // normal drain it usually finds nothing.
        try {
            lock.withLock {
                val result = BucketInfo.fetch(bucketId, imContext)
                if (result !is ResponseResult.Success<*>) {
                    // Removing under the mutex before calling back means later requests start a
                    // new fetch instead of joining a consumed queue.
                    val deque = mutex.withLock { syncBucketInfoMap.remove(bucketId) }
                    deque?.forEach { callBack ->
                        callBack.call(null)
                    }
                    // Returns from the whole function; the finally still runs.
                    return
                }
                val bucket = result.value as BucketInfoResponse?
                bucketInfo = bucket?.toEntity()?.toEntity()
                // 将bucket信息插入到数据库
                if (null != bucketInfo) {
                    val bucketDao = getIMDataBase(imContext.userDbQueue).bucketDao()
                    bucketDao.insertBucketInfo(bucketInfo)
                }
                // Callbacks run outside the mutex but still inside the fetch lock.
                val deque = mutex.withLock { syncBucketInfoMap.remove(bucketId) }
                deque?.forEach { callBack ->
                    callBack.call(bucketInfo)
                }
            }
        } finally {
            // 出错或被取消时，等着这个桶的调用也都返回
            withContext(NonCancellable) { mutex.withLock { syncBucketInfoMap.remove(bucketId) } }?.forEach { it.call(null) }
        }
    }
}
