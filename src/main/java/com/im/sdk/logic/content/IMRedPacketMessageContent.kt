/*
 * Holds a red packet message (amount, coin, sender, order number and blessing) that decode
 * rebuilds from a JSON payload and digest turns into preview text. decode parses the payload with
 * Gson into a temporary instance and copies its fields onto this one. The JSON keys must therefore
 * match the property names or their SerializedName keys.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import kotlinx.android.parcel.Parcelize

/**
 * 红包类型消息
 */
@Keep
@IMContentTag(type = 6)
@Parcelize
class IMRedPacketMessageContent(
    // 金额
    var amount: Long? = 0,
    // 币种
    @SerializedName("coin_name")var coinName: String? = null,
    // 币种id
    @SerializedName("coin_id")var coinId: String ? = null,
    // 发送方用户id
    @SerializedName("from_uid")var fromUid: String ? = null,
    // 单号
    @SerializedName("out_trade_no") var outTradeNo: String? = null,
    // 祝福语
    var bless: String = ""
) : IMMessageContent(), Parcelable {

    internal override suspend fun digest(
        message: IMMessage?,
        imContext: IMSdk.IMSDKContext
    ): String {
        // The digest is the localized red packet title in brackets, followed by the blessing. An
        // empty blessing leaves just the bracketed title.
        return "[${StringUtils.getString(R.string.string_red_packet_title)}]$bless"
    }

    override fun decode(payload: String?) {
        // Any parse failure yields null, so the fields below are reset to defaults instead of
        // keeping their old values. A null payload also ends up as null.
        val entity = try {
            Gson().fromJson(
                payload,
                IMRedPacketMessageContent::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } catch (e: Throwable) {
            null
        }
        // A missing amount becomes 0 and a missing blessing becomes an empty string, while the
        // other fields may be null.
        amount = entity?.amount ?: 0L
        coinName = entity?.coinName
        coinId = entity?.coinId
        outTradeNo = entity?.outTradeNo
        bless = entity?.bless ?: ""
        fromUid = entity?.fromUid
    }
}
