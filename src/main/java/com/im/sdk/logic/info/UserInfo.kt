/*
 * Holds display data for a user or conversation and picks a name through a fallback chain. The
 * chain tries name, then aliasName, then userName, and skips null or empty values except the last.
 * getConversionName extends the chain with auid and then uid only when the loading type is ID; for
 * any other type it yields null when no name exists.
 */
package com.im.sdk.logic.info

import android.annotation.SuppressLint
import android.os.Parcelable
import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.config.IMUiSetting
import kotlinx.android.parcel.Parcelize

const val THIRD_USER_ID = "33b1hvbe9lxf"

/**
 * 用户（或会话）展示信息
 */
@SuppressLint("ParcelCreator")
@Parcelize
class UserInfo(
    val uid: String? = null,
    val auid: String? = null,
    var name: String? = null, //备注名（name3，群里为群昵称）
    val aliasName: String? = null, //昵称（name1）
    val userName: String? = null,
    var avatarInfo: FileVo? = null,
    var avatar: String? = null, //头像本地路径
) : Parcelable {

    /**
     * Reads name live, so changes to the mutable name show here too.
     */
    val remarkAlias: String? get() = name

    //展示名：备注名 > 昵称 > 用户名
    val showName: String? get() = name.takeUnless { it.isNullOrEmpty() } ?: showGroupName

    //群里展示名：昵称 > 用户名
    val showGroupName: String? get() = aliasName.takeUnless { it.isNullOrEmpty() } ?: userName

    //会话列表展示名：没有名字时按加载方式显示 id，或留空（显示加载动画）
    fun getConversionName(type: IMUiSetting.IMConversationNameLoadingType): String? = showName.takeUnless { it.isNullOrEmpty() }
        ?: if (type == IMUiSetting.IMConversationNameLoadingType.ID) auid ?: uid else null
}
