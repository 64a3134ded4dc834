/*
 * A single shared instance, usable wherever a () -> Unit is required but no action is wanted.
 */
package com.im.sdk.view.mediapreview.widget

// No-op callback
internal object ImCustomVideoViewGrabDownloadClosure2 : () -> Unit {

    override fun invoke() {

    }
}
