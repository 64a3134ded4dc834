/*
 * Looks up group members by a list of ids. The ids go into a request object, which is posted as
 * JSON to the fixed path over the IM service network. The reply is decoded using a Gson type built
 * from the wrapper, response and list-item classes.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

object GetGroupMemberInfoByIds {

    private const val PATH = "/getGroupMemberInfoByIds"

    suspend fun execute(ids: List<String>?, imContext: IMSdk.IMSDKContext) : ResponseResult<GetGroupMemberInfoByIdsResponse> {
        // The list goes into the request as given; this method adds no check for null or empty
        // input.
        val req = GetGroupMemberInfoByIdsRequest(ids)

        val type = GsonUtils.getType(
                BaseResponseEntity::class.java,
                GetGroupMemberInfoByIdsResponse::class.java,
                GetGroupMemberInfoByIdsListItem::class.java
        )

        return ApiBaseService.post(req.toJson().toString(), PATH, type,
                imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext))
    }
}
