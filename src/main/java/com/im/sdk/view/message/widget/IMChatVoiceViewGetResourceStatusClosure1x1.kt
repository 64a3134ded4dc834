/*
 * Sets the voice bubble's play icon and the view's isDownloadSuccess flag from a download status,
 * using the first value IMOssUtils.getProgress returns for it.
 */
package com.im.sdk.view.message.widget

import com.blankj.utilcode.util.FileUtils
import com.im.common.utils.IMOssUtils
import com.im.sdk.view.theme.IMShowThemeUtils
import com.im.sdk.view.theme.VoiceTypeThemeEnum
import kotlinx.coroutines.CoroutineScope

internal class IMChatVoiceViewGetResourceStatusClosure1x1(
    private val status: Int,
    private val view: IMChatVoiceView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A status other than 1, 8 or 0, with no local file, falls through and leaves the icon and
        // flag unchanged.
        when {
            // A voice file already on disk counts as downloaded whatever the status, since this
            // branch is checked first.
            IMOssUtils.getProgress(status).first == 1 || FileUtils.isFileExists(view.voicePath) -> {
                view.isDownloadSuccess = true
                IMShowThemeUtils.getInstance1().voiceTypeIcon(view.mBinding.ivVoicePlay, VoiceTypeThemeEnum.play)
            }
            IMOssUtils.getProgress(status).first == 8 -> {
                view.isDownloadSuccess = false
                IMShowThemeUtils.getInstance1().voiceTypeIcon(view.mBinding.ivVoicePlay, VoiceTypeThemeEnum.download)
            }
            IMOssUtils.getProgress(status).first == 0 -> {
                view.isDownloadSuccess = false
                IMShowThemeUtils.getInstance1().voiceTypeIcon(view.mBinding.ivVoicePlay, VoiceTypeThemeEnum.cade)
            }
            else -> {
            }
        }
    }
}
