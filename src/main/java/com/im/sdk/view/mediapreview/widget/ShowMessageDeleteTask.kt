/*
 * Shows the message-deleted state when the looked-up message is null. A message that is found
 * changes nothing.
 */
package com.im.sdk.view.mediapreview.widget

import com.im.sdk.db.model.IMMessageEntity

internal class ShowMessageDeleteTask(
    private val message: IMMessageEntity?,
    private val videoView: ImCustomVideoView
) {

    fun run() {
        if (message == null) {
            videoView.showMessageDelete()
        }
    }
}
