/*
 * Requests member info for chosen users in one group. The group id and uid list are packed into a
 * request, posted as JSON to the member-info-list path through the IM service network, and decoded
 * with a Gson type built from the wrapper, response and item classes.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk
import java.lang.reflect.Type

object GetGroupMemberInfoList {
    @Throws()
    suspend fun getGroupMemberInfoList(id: String?, uids: List<String>?, imContext: IMSdk.IMSDKContext) : ResponseResult<GetGroupMemberInfoListResponse> {
        // Null id or uids are passed into the request unchanged.
        val req = GetGroupMemberInfoListRequest(id, uids)
        val type : Type = GsonUtils.getType(BaseResponseEntity::class.java,
                GetGroupMemberInfoListResponse::class.java,
                GetGroupMemberInfoListItem::class.java)
        return ApiBaseService.post(req.toJson().toString(), "/getGroupMemberInfoList", type,
                imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext))
    }

}
