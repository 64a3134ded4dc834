/*
 * Builds and caches Alibaba Cloud OSSClient instances, one per bucket endpoint, behind a lazily
 * created singleton. On a cache miss, getOssClient creates a client whose credential provider
 * fetches fresh STS credentials from the remote bucket info whenever the SDK asks for a token.
 * Callers get the factory through getInstance before requesting a client.
 */
package com.im.common.oss.api.factory.client

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.google.gson.Gson
import com.im.common.oss.OSS
import com.im.common.oss.api.StsDto
import com.im.common.oss.db.model.IMBucketInfoModel
import com.im.common.utils.IMUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future

class ClientFactory private constructor() {
    /**
     * Keyed by endpoint host, so buckets sharing a host share one client; a null baseHost maps to
     * the empty-string key.
     */
    private val mOSSClientMap: ConcurrentHashMap<String, OSSClient>

    init {
        mOSSClientMap = ConcurrentHashMap()
    }

    fun getOssClient(bucketInfoModel: IMBucketInfoModel, oss: OSS): OSSClient {
        val endPoint = bucketInfoModel.baseHost ?: ""

        // Obtaining from the cache
        var ossClient = mOSSClientMap[endPoint]

        // If non-existent, create an oss client instance and then put it into the cache
        if (ossClient == null) {
            val stsDto = Gson().fromJson(bucketInfoModel.sts, StsDto::class.java)
            val ossCredentialProvider: OSSFederationCredentialProvider =
                object : OSSFederationCredentialProvider() {
                    override fun getFederationToken(): OSSFederationToken {
                        // Obtain an available sts to access the authorization service.
                        val newBucketInfoModel = CoroutineScope(Dispatchers.IO).future {
                            // The .get() below blocks the SDK's calling thread until the remote
                            // bucket info arrives from the IO dispatcher, so each token is built
                            // from the server's latest STS.
                            oss.delegate.getRemoteBucketInfo(bucketInfoModel.bucketId)
                        }.get()
                        val newStsDto = Gson().fromJson(newBucketInfoModel?.sts, StsDto::class.java)
                        // The expiry is divided by 1000, so 90000 ms becomes 90 s; a missing
                        // expire yields 0.
                        return OSSFederationToken(
                            newStsDto.accessKey, newStsDto.accessSecretKey, newStsDto.sessionToken,
                            newStsDto.expire?.toLong()?.div(1000) ?: 0
                        ) // Use the second-level timestamp here.
                    }
                }

            val conf = ClientConfiguration()
            // Both timeouts are in milliseconds, so 60000 is one minute.
            conf.connectionTimeout = 60000
            conf.socketTimeout = 60000
            conf.maxConcurrentRequest = 10
            conf.maxErrorRetry = 3
            conf.isHttpDnsEnable = true
            ossClient = OSSClient(IMUtils.sApp as Context?, endPoint, ossCredentialProvider, conf)

            mOSSClientMap[endPoint] = ossClient
        }
        return ossClient
    }

    companion object {
        private var instance: ClientFactory? = null
            get() {
                if (field == null) {
                    // The second null check inside the lock keeps two racing threads from each
                    // building a factory.
                    synchronized(this) {
                        if (field == null) {
                            field = ClientFactory()
                        }
                    }
                }
                return field
            }

        @JvmName("getInstance1")
        fun getInstance(): ClientFactory {
            // The getter above always assigns a factory before returning, so this assertion does
            // not throw.
            return instance!!
        }
    }
}
