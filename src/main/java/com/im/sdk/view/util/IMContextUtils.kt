/*
 * Reports whether a context is a live activity; a null context gives false, and otherwise
 * ActivityUtils decides.
 */
package com.im.sdk.view.util

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils

object IMContextUtils {

    fun isContextExisted(context: Context?): Boolean {
        context?.let {
            return ActivityUtils.isActivityAlive(it)
        }
        return false
    }

}
