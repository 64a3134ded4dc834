/*
 * Defines the meeting (call) message content, stored as content type 14, along with the integer
 * codes for call kinds and call outcomes that are serialized as the JSON fields mt and res. decode
 * parses a JSON payload with Gson into a temporary instance and copies every field from it onto
 * this one. digest then builds a bracketed voice or video label from meetingType.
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

const val MEETING_SINGLE_VOICE = 1 // 一对一语音聊天

const val MEETING_SINGLE_VIDEO = 2 // 一对一视频聊天

const val MEETING_GROUP_VOICE = 3 // 多人语音聊天

const val MEETING_GROUP_VIDEO = 4 // 多人视频聊天

const val MEETING_RESULT_NORMAL_END = 1 // 正常结束

const val MEETING_RESULT_OUT_TIME = 2 // 超时未接听

const val MEETING_RESULT_BUSY = 3 // 占线

const val MEETING_RESULT_REFUSE = 4 // 拒绝(拒绝接听)

const val MEETING_RESULT_CANCEL = 5 // 已取消

const val MEETING_RESULT_CHANGE_TO_GROUP_VOICE = 6 // 一对一变多人(语音)

const val MEETING_RESULT_CHANGE_TO_GROUP_VIDEO = 7 // 一对一变多人(视频)

const val MEETING_RESULT_OTHER = 8 // 其他

@IMContentTag(type = 14)
@Parcelize
@Keep
class IMMeetingMessageContent(
        @SerializedName("mtid")
        var meetingId: String? = null,

        @SerializedName("mt")
        var meetingType: Int? = MEETING_SINGLE_VOICE, // 类型

        @SerializedName("creator")
        var createUid: String? = null, //创建者

        @SerializedName("stime")
        var startTime: Long? = 0, //开始时间

        @SerializedName("etime")
        var endTime: Long? = 0, //结束时间

        @SerializedName("res")
        var meetingResult: Int? = MEETING_RESULT_NORMAL_END, //结果
) : IMMessageContent(), Parcelable {

    /**
     * A null payload or a Gson exception leaves self null, so every field below becomes null and
     * the constructor defaults are overwritten rather than kept.
     */
    override fun decode(payload: String?) {
        val self = payload?.let {
            try {
                return@let Gson().fromJson(payload, IMMeetingMessageContent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return@let null
        }
        meetingId = self?.meetingId
        meetingType = self?.meetingType
        createUid = self?.createUid
        startTime = self?.startTime
        endTime = self?.endTime
        meetingResult = self?.meetingResult
    }

    /**
     * The message and imContext arguments are not read here.
     */
    override suspend fun digest(message: IMMessage?, imContext: IMSdk.IMSDKContext): String? {
        // Only types 1 and 3 give the voice label; types 2 and 4, null and any unknown value fall
        // through to video, so a payload without mt yields the video string.
        when (meetingType) {
            MEETING_SINGLE_VOICE, MEETING_GROUP_VOICE -> {
                return "[${StringUtils.getString(R.string.string_voice)}]"
            }
            else -> {
                return "[${StringUtils.getString(R.string.string_video)}]"
            }
        }
    }
}
