/*
 * Posts a list of user IDs to the user-list endpoint and returns the decoded reply. The context's
 * nf supplies the network client for the IM service name. ApiBaseService.post sends the JSON body
 * and parses the reply with a Gson type built from the response and item classes. Results that are
 * not Success come back as they are, and a non-zero err_code becomes a generic failure.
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
 * 获取用户列表信息
 * ids:用户ID
 */
object GetUserListInfo {
    suspend fun getUserListInfo(
        ids: List<String>?,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<GetUserListInfoResponse> {
        val req = GetUserListInfoRequest(ids)
        val res = imContext.nf.getOrCreateNetByServiceName(
            "IM_SERVICE_NAME",
            imContext as IMContext<*, *>
        )
            .let {
                ApiBaseService.post<GetUserListInfoResponse>(
                    req.toJson().toString(),
                    "/getUserListInfo",
                    GsonUtils.getType(
                        BaseResponseEntity::class.java,
                        GetUserListInfoResponse::class.java,
                        GetUserListInfoItem::class.java,
                    ), it
                )
            }
        if (res !is ResponseResult.Success) {
            return res
        }

        // A missing status counts as success; only a non-zero status fails
        return if (res.value?.status != null && res.value?.status != 0) {
            // The server's err_code is dropped here; callers only get a common IMException.
            ResponseResult.Failure(IMException.common())
        } else {
            // Returns the original Success object itself rather than a new wrapper.
            res
        }
    }
}
