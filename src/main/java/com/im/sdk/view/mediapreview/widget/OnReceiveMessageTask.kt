/*
 * Looks up the message by id in the user database on the caller's dispatcher, then switches to
 * Main to pass the result to ShowMessageDeleteTask.
 */
package com.im.sdk.view.mediapreview.widget

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnReceiveMessageTask(
    private val imContext: IMSdk.IMSDKContext,
    private val mid: String,
    private val videoView: ImCustomVideoView
) {

    suspend fun run() {
        val message =
            imContext.userDbQueue.getIMDataBase().messageDao().queryMessagesByMid(mid)

        withContext(Dispatchers.Main) {
            ShowMessageDeleteTask(message, videoView).run()
        }
    }
}
