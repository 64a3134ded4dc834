/*
 * Handles taps on a voice message, optionally dropping taps that follow the previous one too
 * closely. With the file on disk, a tap pauses the clip already playing, switches from another
 * playing clip to this one, or starts this clip from the seek bar position; without it, the view
 * is asked to grab a download.
 */
package com.im.sdk.view.message.widget

import android.os.SystemClock
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.db.event.VoicePlayEvent
import com.im.sdk.view.vo.VoiceMessageResourceVoIM

class IMChatVoiceViewBindVoiceMessageInlinedClickDefaultClosure(
    private val debounceTime: Long,
    private val view: IMChatVoiceView,
    private val imContext: IMSdk.IMSDKContext,
    private val voice: VoiceMessageResourceVoIM,
    private val oss: OSS?
) : View.OnClickListener {

    /**
     * Uptime of the latest tap; starting at 0 lets the first tap through once uptime exceeds
     * debounceTime.
     */
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        // Zero disables debouncing and returns before lastClickTime is updated.
        if (debounceTime == 0L) {
            if (FileUtils.isFileExists(view.voicePath)) {
                view.setVoicePlayCallBack()
                //如果正在播放同一个文件，设置暂停状态（切换暂停状态与播放状态）
                if (view.mIMVoiceManager.isPlaying && view.mIMVoiceManager.getPlayFilePath() == view.voicePath) {
                    view.mIMVoiceManager.stopPlayByPause()
                } else if (view.mIMVoiceManager.isPlaying) {//如果正在播放，停止当前播放、开始新的播放（切换新的播放）
                    view.mIMVoiceManager.stopPlay()
                    imContext.nc.post(VoicePlayEvent(VoicePlayEvent.EventData(view.voicePath)))
                    view.mIMVoiceManager.startPlay(view.voicePath)
                } else {//如果没有在播放，根据进度进行seek播放，否则从头开始播放（Seek播放到参数位置开始播放）
                    val progress = view.mBinding.sbVoice.progress
                    if (progress > 0) {
                        // Seek bar progress is passed straight to seekToPlay as the resume
                        // position.
                        view.mIMVoiceManager.seekToPlay(view.voicePath, progress)
                    } else {
                        view.mIMVoiceManager.startPlay(view.voicePath)
                    }
                }
            } else {
                view.grabDownload(voice, oss)
            }
            return
        }
        // Strict comparison: with debounceTime 500 and the last tap at 1000 ms, a tap at 1500 is
        // ignored and one at 1501 is handled.
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            if (FileUtils.isFileExists(view.voicePath)) {
                view.setVoicePlayCallBack()
                //如果正在播放同一个文件，设置暂停状态（切换暂停状态与播放状态）
                if (view.mIMVoiceManager.isPlaying && view.mIMVoiceManager.getPlayFilePath() == view.voicePath) {
                    view.mIMVoiceManager.stopPlayByPause()
                } else if (view.mIMVoiceManager.isPlaying) {//如果正在播放，停止当前播放、开始新的播放（切换新的播放）
                    view.mIMVoiceManager.stopPlay()
                    imContext.nc.post(VoicePlayEvent(VoicePlayEvent.EventData(view.voicePath)))
                    view.mIMVoiceManager.startPlay(view.voicePath)
                } else {//如果没有在播放，根据进度进行seek播放，否则从头开始播放（Seek播放到参数位置开始播放）
                    val progress = view.mBinding.sbVoice.progress
                    if (progress > 0) {
                        view.mIMVoiceManager.seekToPlay(view.voicePath, progress)
                    } else {
                        view.mIMVoiceManager.startPlay(view.voicePath)
                    }
                }
            } else {
                view.grabDownload(voice, oss)
            }
        }
        // Also runs for ignored taps, so taps every 300 ms under a 500 ms debounce keep extending
        // the window and only the first one acts.
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
