/*
 * Describes how a media preview is opened, either by chat id and message index or by amid and
 * media type, and carries that choice between Android components as a Parcelable. The secondary
 * constructors set strategyType to the matching StrategyType ordinal, and the enum getters map the
 * stored Ints back by ordinal. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.im.sdk.view.vo

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * 打开大图的策略
 */
@Keep
class StrategyVo(
    var aChatId: String? = null,
    var amid: String? = null,
    var messageIndex: Long = 0,
    var mediaPreviewType: Int = 0,
    var strategyType: Int = 0,
    var isShowReverse: Boolean = true,
) : Parcelable { //是否显示反转

    /**
     * File strategy: aChatId stays null and messageIndex 0; mediaPreviewType is expected to be a
     * MediaPreviewType ordinal.
     */
    constructor(amid: String?, mediaPreviewType: Int, isShowReverse: Boolean = true) : this() {
        this.amid = amid
        this.mediaPreviewType = mediaPreviewType
        this.isShowReverse = isShowReverse
        strategyType = (StrategyType.FILE.ordinal)
    }

    /**
     * Message strategy: amid stays null and mediaPreviewType stays 0, which maps to
     * MEDIA_FILE_IMAGE.
     */
    constructor(aChatId: String?, messageIndex: Long, isShowReverse: Boolean = true) : this() {
        this.aChatId = aChatId
        this.messageIndex = messageIndex
        this.isShowReverse = isShowReverse
        strategyType = (StrategyType.MESSAGE.ordinal)
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any nonzero final byte
     * means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(), parcel.readByte() != 0.toByte()
    )

    /**
     * Both getters index values() with the stored Int, so a value outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getMediaPreviewTypeEnum() = MediaPreviewType.values()[mediaPreviewType]
    fun getStrategyTypeEnum() = StrategyType.values()[strategyType]

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aChatId)
        parcel.writeString(amid)
        parcel.writeLong(messageIndex)
        parcel.writeInt(mediaPreviewType)
        parcel.writeInt(strategyType)
        parcel.writeByte(if (isShowReverse) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds it as the class's static CREATOR field when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<StrategyVo> {
        override fun createFromParcel(parcel: Parcel): StrategyVo {
            return StrategyVo(parcel)
        }

        override fun newArray(size: Int): Array<StrategyVo?> {
            return arrayOfNulls(size)
        }
    }
}
