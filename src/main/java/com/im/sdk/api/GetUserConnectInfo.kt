/*
 * Asks the IM service whether a list of users is online. exe wraps the IDs in a request body and
 * gets the network client for the IM service name from the context's nf. It posts the JSON to the
 * endpoint, parsing the reply with a Gson type built from the response and item classes. Results
 * that are not Success come back unchanged, and a Success whose err_code is non-zero becomes a
 * Failure.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

/**
 * uids:用户ID
 */

object GetUserConnectInfo {
    const val ERROR_MAX_NUMBER = 200001
    const val ERROR_INTERNAL = 200002
    private const val API = "/getUserConnectInfo"
    suspend fun exe(
        uids: List<String>?,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<GetUserConnectInfoResponse> {
        val req = GetUserConnectInfoRequest(uids)

        // The cast uses as, so a context that is not an IMContext throws ClassCastException
        // instead of returning a Failure.
        val res = imContext.nf.getOrCreateNetByServiceName(
            "IM_SERVICE_NAME",
            imContext as IMContext<*, *>
        )
            .let {
                // GsonUtils.getType builds BaseResponseEntity with the response and item classes
                // as type arguments.
                ApiBaseService.post<GetUserConnectInfoResponse>(
                    req.toJson().toString(),
                    API,
                    GsonUtils.getType(
                        BaseResponseEntity::class.java,
                        GetUserConnectInfoResponse::class.java,
                        GetUserConnectInfoItem::class.java,
                    ), it
                )
            }
        if (res !is ResponseResult.Success) {
            return res
        }

        // A missing status counts as success; only a non-zero status fails
        return if (res.value?.status != null && res.value?.status != 0) {
            // The server's err_code goes into the IMException, so callers can read which code
            // failed.
            ResponseResult.Failure(IMException(res.value?.status, ""))
        } else {
            // Wraps the value in a new Success, even when it is null.
            ResponseResult.Success(res.value)
        }
    }
}
