/*
 * Carries one menu option's icon resource, title and callback, packaged as a Parcelable.
 */
package com.im.sdk.view.mediapreview.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from these constructor properties.
 */
@Parcelize
class MediaActionVo(
    var imageRes: Int = 0,//菜单选项的图标
    var text: String = "",//菜单选项的标题
    var callback: MediaActionImpl? = null//长按列表某一项后的操作回调接口
) : Parcelable
