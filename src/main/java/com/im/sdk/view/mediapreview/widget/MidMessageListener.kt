/*
 * Listens for message events that name one mid, then looks that message up in the user database
 * off the main thread. If no row is found, the image view is switched to its deleted state on the
 * main thread.
 */
package com.im.sdk.view.mediapreview.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.im.sdk.IMSdk
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.getIMDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MidMessageListener internal constructor(
    private val mid: String,
    private val imageView: ImCustomImageView,
    private val imContext: IMSdk.IMSDKContext?
) : IMMessageEvent.MessageListener {
    override fun onReceiveMessage(data: IMMessageEvent.EventData?) {
        val mids = data?.mids ?: mutableSetOf()
        if (mids.isEmpty()) {
            return
        }
        if (!mids.contains(mid)) {
            return
        }
        // If the context is not a LifecycleOwner, the event is dropped; otherwise the query is
        // cancelled together with that lifecycle.
        val scope = (imageView.context as? LifecycleOwner)?.lifecycleScope
        scope?.launch(Dispatchers.IO) {
            // A null imContext, queue or database also gives null here, and that leads to the
            // deleted state.
            val messageEntity = imContext?.userDbQueue?.let {
                it.getIMDataBase()?.messageDao()?.queryMessagesByMid(mid)
            }
            withContext(Dispatchers.Main) {
                if (messageEntity == null) {
                    imageView.showMessageDelete()
                }
            }
        }
    }
}
