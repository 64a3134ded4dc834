/*
 * Moment-sharing message content, stored as content type 10, which carries ids, type codes,
 * optional text and an optional image item. decode fills it from a Gson-parsed copy, and digest
 * returns the moment id.
 */
package com.im.sdk.logic.content

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.Gson
import com.im.sdk.IMSdk
import com.im.sdk.db.constant.IMContentTag
import com.im.sdk.logic.info.IMMessage

import kotlinx.android.parcel.Parcelize

@IMContentTag(type = 10)
@Parcelize
@Keep
class IMMomentMessageContent(
    var uid: String = "", // 朋友圈用户id
    var mid: String = "", // 朋友圈消息id
    var type: Int = 1, // 动态内容类型
    var contentType: Int = 1, // 内容类型
    var text: String? = null, // 文本内容
    var image: ImageItem? = null, // 图片
) : IMMessageContent(), Parcelable {

    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? {
        return mid
    }

    /**
     * A null or unparsable payload resets the fields to their constructor defaults, with empty ids
     * and type codes of 1, while text and image become null.
     */
    override fun decode(payload: String?) {
        val self = payload?.let {
            try {
                return@let Gson().fromJson(payload, IMMomentMessageContent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@let null
        }
        uid = self?.uid ?: ""
        mid = self?.mid ?: ""
        type = self?.type ?: 1
        contentType = self?.contentType ?: 1
        text = self?.text
        image = self?.image
    }


    /**
     * Nested image descriptor that Gson parses as part of the same payload, with width and height
     * defaulting to 0.
     */
    @Parcelize
    @Keep
    data class ImageItem(
        var objectId: String? = null, // 文件服务器objectId
        var fileType: String? = null, // 文件扩展名 jpg、png、aac等
        var bucketId: String? = null, // 文件区域
        var width: Int = 0, // 图片宽度
        var height: Int = 0, // 图片高度
        var mediaType: Int = 1, // 媒体类型
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }
    }

}
