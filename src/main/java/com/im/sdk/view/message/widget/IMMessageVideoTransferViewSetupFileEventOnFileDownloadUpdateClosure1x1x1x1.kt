package com.im.sdk.view.message.widget

import com.im.sdk.db.constant.IMMessageStatus

import kotlinx.coroutines.CoroutineScope

// Applies a cover download progress value unless it is lower than the one already shown.
internal class IMMessageVideoTransferViewSetupFileEventOnFileDownloadUpdateClosure1x1x1x1(
    private val view: IMMessageVideoTransferView,
    private val progress: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Compares and writes currentCoverProgress, so a stale lower value never moves the cover
     * indicator backwards.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (view.currentCoverProgress <= progress) {
            view.currentCoverProgress = progress
            view.showImageDownloadView(view.currentCoverProgress, view.mMessageStatus != IMMessageStatus.Sending.value())
        }
    }
}
