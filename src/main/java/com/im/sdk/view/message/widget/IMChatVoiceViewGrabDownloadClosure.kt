/*
 * Coroutine body that asks IMFileDownloadManager to grab-download a voice message's file.
 */
package com.im.sdk.view.message.widget

import com.im.common.oss.OSS
import com.im.sdk.logic.oss.IMFileDownloadManager
import com.im.sdk.view.vo.VoiceMessageResourceVoIM
import kotlinx.coroutines.CoroutineScope

//抢下载
internal class IMChatVoiceViewGrabDownloadClosure(
    private val voice: VoiceMessageResourceVoIM,
    private val view: IMChatVoiceView,
    private val oss: OSS?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null object id or bucket id is passed on as an empty string.
        IMFileDownloadManager.grabDownload(voice.mid, view.objectId ?: "", voice.fileVo?.bucketId ?: "", oss = oss, imContext = view.imContext)
    }
}
