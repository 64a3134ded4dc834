package com.im.sdk.view

import com.im.sdk.view.util.IMVoiceManager
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.CoroutineScope

/** Starts playing the voice attachment of [data] and marks [item] as the playing message. */
internal class ChatViewRealPlayVoiceClosure(
    private val data: IMMessageVo,
    private val mVoiceManage: IMVoiceManager,
    private val chatView: ChatView,
    private val item: IMMessageVo,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // With no attachment nothing plays and playMid keeps its old value.
        data.imAttachment?.let {
            mVoiceManage.startPlay(data.getRealVoiceUrl())
            // The URL comes from data but the id from item, and a null mid becomes an empty
            // string.
            chatView.playMid = item.mid ?: ""
        }
    }
}
