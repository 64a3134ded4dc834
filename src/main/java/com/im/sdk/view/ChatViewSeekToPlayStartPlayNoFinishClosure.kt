/*
 * Resumes a message's voice attachment from a given progress using the voice manager's no-finish
 * seek, then stores the played message's mid on the chat view.
 */
package com.im.sdk.view

import com.im.sdk.view.util.IMVoiceManager
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope

/** Same as seek-and-play, but uses the voice manager's no-finish variant. */
internal class ChatViewSeekToPlayStartPlayNoFinishClosure(
    private val message: IMMessageVo,
    private val mVoiceManage: IMVoiceManager,
    private val progress: Int,
    private val chatView: ChatView,
    private val item: IMMessageVo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Without an attachment nothing happens. playMid comes from item rather than message and
        // becomes empty when item has no mid.
        message.imAttachment?.let {
            mVoiceManage.seekToPlayNoFinish(message.getRealVoiceUrl(), progress)
            chatView.playMid = item.mid ?: ""
        }
    }
}
