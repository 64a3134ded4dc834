/*
 * Parcelable long-press action that takes an optional ActionFinishCallback, null by default.
 */
package com.im.sdk.view.mediapreview.model

import android.os.Parcelable

interface MediaAction: Parcelable {

    /**
     * 提供长按列表机会操作后的回调
     */
    fun action(callback: ActionFinishCallback? = null)

}
