/*
 * Carries a virtual-currency transfer registered under content tag type 7. decode fills the fields
 * by having Gson parse the JSON payload into a temporary instance and copying its values across.
 * digest always returns an empty string, so these messages give no preview text.
 */
package com.im.sdk.logic.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
@IMContentTag(type = 7)
class IMVirtualCurrencyTransferMessageContent(var id: String = "", var amount: Long? = 0, @SerializedName("coin_name")
var coinName: String? = null, @SerializedName("coin_id")
var coinId: String? = null, var coinDecimal: Int? = 0, @SerializedName("out_trade_no")
var outTradeNo: String? = null) : IMMessageContent(), Parcelable {

    override fun decode(payload: String?) {
        var str : IMVirtualCurrencyTransferMessageContent? = payload?.let {
            try {
                Gson().fromJson(payload, IMVirtualCurrencyTransferMessageContent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: Throwable) {
                null
            }
        }
        // If the payload is null or Gson throws, str is null: id falls back to "", amount to 0,
        // and the other fields, including coinDecimal, become null.
        id = str?.id ?: ""
        amount = str?.amount ?: 0
        coinName = str?.coinName
        coinId = str?.coinId
        outTradeNo = str?.outTradeNo
        coinDecimal = str?.coinDecimal

    }

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? = ""
}
