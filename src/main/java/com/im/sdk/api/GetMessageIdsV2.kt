/*
 * Follows the same flow as the first version for /getMessageIdsV2: it serializes the V2 request to
 * JSON, posts it over the IM service connection and returns the result unchecked.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk

internal object GetMessageIdsV2 {
    private const val API = "/getMessageIdsV2"
    suspend fun fetch(jsonObject: SequenceListV2Request,imContext: IMSdk.IMSDKContext): ResponseResult<MessageSequenceV2Response> {
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java,MessageSequenceV2Response::class.java,
            MessageSequenceV2ItemResponse::class.java
        )
        // The unchecked as cast throws ClassCastException if the SDK context is not an IMContext;
        // every call here uses the same service name.
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext as IMContext<*, *>)
        val rep = ApiBaseService.post<MessageSequenceV2Response>(jsonObject.toJson().toString(), API, type, net)
        return rep
    }
}
