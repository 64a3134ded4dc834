/*
 * Posts a group-list-name request to the IM service as JSON and returns the decoded result.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

object GetGroupListName {
    private const val GET_GROUP_LIST_NAME_API = "/getGroupListName"

    @Throws
    suspend fun getGroupListName(request: GetGroupListNameRequest, imContext: IMSdk.IMSDKContext) : ResponseResult<GetGroupListNameResponse> {
        // The Gson type is built from the response wrapper, response, item and avatar classes so
        // the reply decodes into typed objects.
        val type = GsonUtils.getType(BaseResponseEntity::class.java,
                GetGroupListNameResponse::class.java,
                GetGroupListNameItem::class.java,
                UserExtInfoAvatar::class.java)
        // The network client is obtained from imContext.nf under the fixed "IM_SERVICE_NAME" key.
        return ApiBaseService.post(request.toJson().toString(), GET_GROUP_LIST_NAME_API, type,
                imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext))
    }
}
