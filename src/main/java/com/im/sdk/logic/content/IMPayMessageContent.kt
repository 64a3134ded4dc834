/*
 * Holds a payment message body (action, parties, amounts, coin details, associated items), with
 * snake_case JSON keys mapped through SerializedName. decode parses the payload into a temporary
 * copy with Gson and copies each field onto this instance. digest reports only the action code as
 * text.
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

@IMContentTag(11)
@Parcelize
@Keep
class IMPayMessageContent(
    var act: Int? = 0, //交易动作行为
    @SerializedName("biz_type") var bizType: String? = null, // 业务类型 如转账 red_pack
    @SerializedName("from_id") var fromId: String? = null, //源 UID
    @SerializedName("to_id") var toId: String? = null, //目标 UID
    var amount: Long? = 0, // 交易的代币数量 是乘以代币精度相应位数
    @SerializedName("total_amount") var totalAmount: Long? = 0, // 交易红包代币总数量
    @SerializedName("coin_name") var coinName: String? = null,//代币名称
    @SerializedName("withdraw_addr") var withDrawAddress: String? = null,// 交易地址
    @SerializedName("coin_id") var coinId: String? = null,//代币ID
    @SerializedName("decimal") var decimal: Int? = 0,//精度, 相应amount需要除以位数
    @SerializedName("create_time") var createTime: Long? = 0, // 创建时间
    @SerializedName("out_trade_no") var outTradeNo: String? = null, // 交易单号
    @SerializedName("id") var id: String? = null, // 对应流水 id
    @SerializedName("associated") var associated: List<AssociatedItem>? = null // 相关联人信息
) : IMMessageContent(), Parcelable {

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String {
        // Reads the content of the given message, not this instance, and returns "" when the
        // message is null or its content is another type.
        val contact = message?.content as? IMPayMessageContent ?: return ""
        // An act of 3 yields "3".
        return contact.act.toString()
    }

    /**
     * On a null payload or a parse failure, every field becomes null except amount, set to 0, and
     * id, set to "". That includes totalAmount and decimal, despite their defaults of 0.
     */
    override fun decode(payload: String?) {
        val contact = payload?.run {
            runCatching {
                Gson().fromJson(this, IMPayMessageContent::class.java)
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
        }
        act = contact?.act
        bizType = contact?.bizType
        fromId = contact?.fromId
        toId = contact?.toId
        // The elvis keeps amount non-null when the payload omits it, unlike totalAmount below.
        amount = contact?.amount ?: 0
        coinName = contact?.coinName
        withDrawAddress = contact?.withDrawAddress
        coinId = contact?.coinId
        decimal = contact?.decimal
        createTime = contact?.createTime
        outTradeNo = contact?.outTradeNo
        id = contact?.id ?: ""
        associated = contact?.associated
        totalAmount = contact?.totalAmount
    }
}
