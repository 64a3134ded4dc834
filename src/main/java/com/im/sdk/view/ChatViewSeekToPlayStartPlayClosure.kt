package com.im.sdk.view

import com.im.sdk.view.util.IMVoiceManager
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope

/** Plays the voice attachment of [message] from [progress] and marks [item] as the playing message. */
internal class ChatViewSeekToPlayStartPlayClosure(
    private val message: IMMessageVo,
    private val mVoiceManage: IMVoiceManager,
    private val progress: Int,
    private val chatView: ChatView,
    private val item: IMMessageVo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // With no attachment nothing plays and playMid is left unchanged.
        message.imAttachment?.let {
            mVoiceManage.seekToPlay(message.getRealVoiceUrl(), progress)
            // Set after seeking starts; a null mid of item becomes an empty string.
            chatView.playMid = item.mid ?: ""
        }
    }
}
