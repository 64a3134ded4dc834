/*
 * Fetches the member ids of one group. It wraps the id in a request object, posts it as JSON to
 * the member-ids path over the IM service network, and decodes the reply with a Gson type built
 * from the wrapper, response and String classes.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

private const val GET_GROUP_MEMBER_IDS_API = "/getGroupMemberIds"

object GetGroupMemberIds {
    @Throws
    suspend fun getGroupMemberIds(id: String?, imContext: IMSdk.IMSDKContext) : ResponseResult<GetGroupMemberIdsResponse> {
        // A null id goes into the request unchanged.
        val req = GetGroupMemberIdsRequest(id)
        val type = GsonUtils.getType(BaseResponseEntity::class.java,
                GetGroupMemberIdsResponse::class.java,
                String::class.java)
        return ApiBaseService.post(req.toJson().toString(), GET_GROUP_MEMBER_IDS_API,type,
                imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext))
    }
}
