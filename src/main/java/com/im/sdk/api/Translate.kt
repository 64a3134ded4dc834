/*
 * Sends a message's text for translation and always returns a Success wrapping a TranslateResult
 * whose third field is 1 only when the reply was accepted. Network failures and nonzero status
 * codes become localized error text with 0. On an accepted reply, the translated text is first
 * passed to IMMessageManager.updateTextMessageTranslation and then returned.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.im.common.toJson
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.logic.manager.IMMessageManager

/**
 * 翻译
 */
object Translate {



    suspend fun execute(
        text: String?,
        mid: String?,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<TranslateResult> {

        val request = TranslateRequest(mid, text)

        // Builds a parameterized type from BaseResponseEntity with TranslateResponse and
        // TranslateItemResponse as arguments, so Gson can parse the nested reply.
        val responseType = GsonUtils.getType(
            BaseResponseEntity::class.java,
            TranslateResponse::class.java,
            TranslateItemResponse::class.java
        )

        val result = ApiBaseService.post<TranslateResponse>(
            request.toJson().toString(),
            TRANSLATE_PATH,
            responseType,
            imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        )

        // Any non-Success outcome is reported as a Success carrying the network-error text and
        // flag 0, so callers never receive a Failure here.
        if (result !is ResponseResult.Success) {

            return ResponseResult.Success(TranslateResult(mid, StringUtils.getString(R.string.string_translate_network_error), 0))

        }

        // A null or zero status means success. Status 200001 or 200002 maps to the not-supported
        // text, 200000 to the generic error, and any other code to a single space.
        if (result.value?.status != 0 && result.value?.status != null) {

            val failedDes = when (result.value?.status) {

                TRANSLATE_TARGET_NOT_SUPPORT_CODE, TRANSLATE_NOT_SUPPORT_CODE -> {

                    StringUtils.getString(R.string.string_translate_not_support)
                }

                TRANSLATE_FAILED_CODE -> {

                    StringUtils.getString(R.string.string_translate_error)
                }

                else -> { " " }
            }

            return ResponseResult.Success(TranslateResult(mid, failedDes, 0))
        }

        // A missing or empty res becomes a single space, so both the message update and the result
        // get non-empty text.
        val translateResult = if (result.value?.items?.res.isNullOrEmpty()) " " else result.value?.items?.res

        IMMessageManager.getInstance().updateTextMessageTranslation(
            mid,
            translateResult,
            imContext = imContext
        )

        return ResponseResult.Success(TranslateResult(mid, translateResult, 1))
    }
}
