/*
 * Holds the integer codes for browsed and waiting-to-browse message states.
 */
package com.im.sdk.db.constant

object MessageBrowseConstant {
    const val ALREADY_BROWSED = 1 //已浏览
    const val WAIT_BROWSE = 2 //待浏览
}
