/*
 * Open MediaAction base whose action ignores the callback entirely.
 */
package com.im.sdk.view.mediapreview.model

import kotlinx.android.parcel.Parcelize

/**
 * 提供长按列表机会操作后的回调
 */
@Parcelize
open class MediaActionImpl : MediaAction {
    override fun action(callback: ActionFinishCallback?) {
    }
}
