/*
 * A suspending callback that, while holding the view's mutex, reads the poster's download progress
 * from the view's oss, logs it, and hands it to a main-thread closure.
 */
package com.im.sdk.view.message.widget

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

internal class IMMessageVideoTransferViewSetupFileEventOnFileDownloadUpdateClosure1x1(private val view: IMMessageVideoTransferView) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope){
        view.mutex.withLock {
            // A missing oss or null reading becomes 0, so the main-thread step still runs, with
            // zero progress.
            val progress  = (view.oss?.getDownloadFileProgressByEventValue(view.posterObjectId)  ?: 0 ).toInt()
            Log.w(view.TAG, "onFileUploadUpdate: ${view.currentCoverProgress}--${view.videoObjectId}---$progress")
            // Hand the fetched progress over to the main thread
            withContext(Dispatchers.Main, IMMessageVideoTransferViewSetupFileEventOnFileDownloadUpdateClosure1x1x1x1(view, progress))
        }
    }
}
