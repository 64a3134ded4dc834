/*
 * Message listener that reacts only to events naming this view's message id. It loads that message
 * on an IO coroutine tied to the lifecycle of the view's context.
 */
package com.im.sdk.view.mediapreview.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.im.sdk.IMSdk
import com.im.sdk.db.event.IMMessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImCustomVideoViewSetupMessageEventClosure(
    private val mid: String,
    private val videoView: ImCustomVideoView,
    private val imContext: IMSdk.IMSDKContext
) : IMMessageEvent.MessageListener {
    override fun onReceiveMessage(data: IMMessageEvent.EventData?) {
        val mids = data?.mids ?: mutableSetOf()
        // Null data and an empty id set both end here without any work.
        if (mids.isEmpty()) return

        if (!mids.contains(mid)) return
        videoView.context.let {
            // Nothing is launched when the context is not a LifecycleOwner.
            if (it is LifecycleOwner) {
                it.lifecycleScope?.launch(Dispatchers.IO) {
                    OnReceiveMessageTask(
                        imContext,
                        mid,
                        videoView
                    ).run()
                }
            }
        }
    }
}
