/*
 * Suspend closure run when an upload-progress event fires for a voice item: it reads the stored
 * upload progress for the view's object id, then on the main thread switches the voice icon to the
 * play state once that progress equals the success status value.
 */
package com.im.sdk.view.message.widget

import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.sdk.view.theme.IMShowThemeUtils
import com.im.sdk.view.theme.VoiceTypeThemeEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMMessageVoiceItemViewSetupFileEventOnFileUploadUpdateClosure1x1(
    private val view: IMMessageVoiceItemView,
) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(p1: CoroutineScope) {
        val progress =
            IMFileUploadDbManager.INSTANCE.getUploadingFileProgressValue(view.objectId)

        // The icon change must run on the main dispatcher, while the database read above stays in
        // the caller's context.
        withContext(Dispatchers.Main) {
            if (progress == IMFileTransferStatus.Success.value()) {
                IMShowThemeUtils.instance1
                    .voiceTypeIcon(
                        view.mBinding.messageVoiceIconImg,
                        VoiceTypeThemeEnum.play,
                        view.imMessageVo?.isOutMessage
                    )
            }
        }
    }
}
