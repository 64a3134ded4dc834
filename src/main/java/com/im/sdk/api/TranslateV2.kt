/*
 * Requests a server translation for one message id into a target language by posting the request
 * JSON to the translate path on the IM service network. The reply is parsed as a base entity
 * wrapping TranslateV2Response. A status of 0 or null counts as success. Then the item content is
 * decoded as text or at-message content, stored as the message's translation through the message
 * manager, and returned with flag 1. Every other outcome, including network failure, still returns
 * Success, with a localized error text and flag 0.
 */
package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.common.toJson
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.content.IMTextMessageContent
import com.im.sdk.logic.manager.IMMessageManager

private const val PATH = "/translateV2"

object TranslateV2 {
   private const val TRANSLATE_FAILED_CODE = 200000
   private const val TRANSLATE_NOT_SUPPORT_CODE = 200001
   private const val TRANSLATE_TARGET_NOT_SUPPORT_CODE = 200002

   suspend fun execute(
      lang: String?,
      mid: String?,
      imContext: IMSdk.IMSDKContext
   ): ResponseResult<TranslateV2Result> {

      val request = TranslateV2Request(mid, lang)
      // Gson needs this parameterized type to deserialize the wrapped response.
      val type = GsonUtils.getType(
         BaseResponseEntity::class.java,
         TranslateV2Response::class.java, TranslateV2ItemResponse::class.java
      )
      val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
      val result = ApiBaseService.post<TranslateV2Response>(request.toJson().toString(), PATH, type, net)
      if (result !is ResponseResult.Success) {
         val result = TranslateV2Result(mid,  StringUtils.getString(R.string.string_translate_network_error), 0, lang)
         return ResponseResult.Success(result)
      }
      val response = result.value as TranslateV2Response?
      //翻译成功
      if (response?.status == 0 || response?.status == null) {
         val content = response?.items?.content
         // Item type 1 is decoded as plain text; any other type is decoded as at-message content
         // using code 15.
         if (response?.items?.type == 1) {
            val message =
               IMMessageManager.getInstance().getMessageContent(content,  1) as? IMTextMessageContent

            if (message != null) {
               IMMessageManager.getInstance().updateTextMessageTranslation(mid, message.text, lang = lang, imContext = imContext)
            } else {
               // If the content does not decode as text, a single space is stored as the
               // translation.
               IMMessageManager.getInstance().updateTextMessageTranslation(mid, " ", lang = lang, imContext = imContext)
            }
         } else {
            val message =
               IMMessageManager.getInstance().getMessageContent(content,  15) as? IMAtMessageContent
            IMMessageManager.getInstance().updateAtMessageTranslation(mid, message?.items, lang = lang, imContext = imContext)
         }
         val result =
            TranslateV2Result(mid,  content, 1, lang)
         return ResponseResult.Success(result)
      }
      //翻译失败
      var errorMsg = " "
      when (response?.status) {
         TRANSLATE_FAILED_CODE -> errorMsg = StringUtils.getString(R.string.string_translate_error)
         TRANSLATE_NOT_SUPPORT_CODE -> errorMsg =
            StringUtils.getString(R.string.string_translate_not_support)
         // An unsupported target language shows the same not-supported text.
         TRANSLATE_TARGET_NOT_SUPPORT_CODE -> errorMsg =
            StringUtils.getString(R.string.string_translate_not_support)
      }
      val translateResult = TranslateV2Result(mid, errorMsg, 0, lang)
      return ResponseResult.Success(translateResult)
   }

}
