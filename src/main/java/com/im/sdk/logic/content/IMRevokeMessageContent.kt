/*
 * Carries a revoke notice: the revoked message ids, chat ids and excluded message ids, plus the
 * operator, target and template id used to render a text line. decode fills these fields from a
 * JSON payload. getTextContent passes operator, target and template id to IMTemplateManager to
 * build the display text, so it reads whatever decode last set. digest always returns an empty
 * string.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMTemplateManager
import java.util.ArrayList
import kotlinx.android.parcel.Parcelize

@Keep
@IMContentTag(type = 81)
@Parcelize
class IMRevokeMessageContent(
    var operator: String? = null,
    var target: ArrayList<String>? = null,
    var temId: String? = null,

    // 撤回消息id列表
    var mids: ArrayList<String>? = null,

    // 会话id列表
    @SerializedName("chat_id")
    var chatIds: ArrayList<String>? = null,

    // 除去消息id
    @SerializedName("except_mids")
    var exceptMids: ArrayList<String>? = null
) : IMMessageContent(), Parcelable {

    override fun decode( payload: String?) {
        // If parsing fails, entity is null and every field below is cleared to null.
        val entity = try {
            Gson().fromJson(payload, IMRevokeMessageContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        operator = entity?.operator
        target = entity?.target
        temId = entity?.temId
        mids = entity?.mids
        // chatIds and exceptMids are read from the chat_id and except_mids JSON keys, as set by
        // their SerializedName annotations.
        chatIds = entity?.chatIds
        exceptMids = entity?.exceptMids
    }

    internal override suspend fun digest(
        message: IMMessage?,
        imContext: IMSdk.IMSDKContext
    ): String? {
        message?.content
        return ""
    }

    internal suspend fun getTextContent(chatId: String?,
                                        imContext: IMSdk.IMSDKContext,
                                        delegate: IMSdk.IMDelegate? = null): String? {
        // A null template id is passed as an empty string, and a null template result becomes an
        // empty string. This method therefore never returns null, despite its nullable return
        // type.
        return IMTemplateManager.getInstance1().getTemplateContent(
            chatId,
            operator,
            target,
            temId ?: "",
            imContext,
            delegate
        ) ?: ""
    }
}
