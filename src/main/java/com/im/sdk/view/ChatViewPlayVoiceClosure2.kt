/*
 * Starts voice playback for a message. On the main dispatcher it flags the item as playing and
 * redraws its row with a "play" payload, then resumes audio from the saved progress.
 */
package com.im.sdk.view

import com.im.sdk.view.util.IMVoiceManager
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChatViewPlayVoiceClosure2(
    private val item: IMMessageVo,
    private val chatView: ChatView,
    private val voiceManager: IMVoiceManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            item.isPlayVoice = true
            // This overwrites the slot at prevPosition, so that index must already be inside the
            // adapter's items.
            chatView.adapter.items[chatView.prevPosition] = item
            chatView.adapter.notifyItemChanged(chatView.prevPosition, "play")
        }
        // Without an attachment, nothing plays and playMid is left unchanged.
        item.imAttachment?.let {
            voiceManager.seekToPlay(
                    item.getRealVoiceUrl(),
                    item.voiceProgress
                )
            chatView.playMid = item.mid ?: ""
        }
    }
}
