package com.im.sdk.view.link.util

import android.util.Patterns
import java.util.regex.Pattern

object QMUILinkify {
    object WebUrlPattern {
        /** 网址 */
        @JvmField
        val WEB_URL: Pattern = Patterns.WEB_URL
    }
}
