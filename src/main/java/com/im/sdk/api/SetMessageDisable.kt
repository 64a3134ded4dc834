/*
 * Posts a SetMessageDisableRequest as JSON to /setMessageDisable over the network handle looked up
 * by service name from the SDK context, and parses the reply as BaseResponseEntity wrapping
 * SetMessageDisableResponse. A transport Success whose body holds a non-zero errorCode is returned
 * as a Failure.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.IMContext
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

object SetMessageDisable {

  private const val SET_MESSAGE_DISABLE = "/setMessageDisable"

  suspend fun execute(
    request: SetMessageDisableRequest,
    imContext: IMSdk.IMSDKContext
  ): ResponseResult<SetMessageDisableResponse> {
    // Gson needs this parameterized type to fill the envelope's generic body with
    // SetMessageDisableResponse.
    val type = GsonUtils.getType(
      BaseResponseEntity::class.java,
      SetMessageDisableResponse::class.java
    )
    val nf = imContext.nf
    val preferences = nf.getOrCreateNetByServiceName(
      "IM_SERVICE_NAME",
      imContext as IMContext<*, *>
    )

    val now = ApiBaseService.post<SetMessageDisableResponse>(
      request.toJson().toString(),
      SET_MESSAGE_DISABLE,
      type,
      preferences
    )

    return when (now) {
      is ResponseResult.Success -> {
        // A non-zero server error code turns the success into a failure
        now.value?.errorCode?.let {
          if (it != 0) {
            return ResponseResult.Failure(IMException(it, ""))
          }
        }
        // A null body or null errorCode is still returned as success.
        now
      }
      else -> {
        now
      }
    }
  }
}
