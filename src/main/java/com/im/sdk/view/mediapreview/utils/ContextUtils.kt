/*
 * Reports whether a context is alive: null gives false, and anything else is checked by
 * ActivityUtils.
 */
package com.im.sdk.view.mediapreview.utils

import android.content.Context

import com.blankj.utilcode.util.ActivityUtils

object ContextUtils {
    fun isContextExisted(context: Context?): Boolean {
        if (context != null) {
            return ActivityUtils.isActivityAlive(context)
        }
        return false
    }

}
