/*
 * Reads one message from the user database, matched by the PDF preview's amid, then switches to
 * the main thread and passes it, with the current index and media item, to a follow-up closure.
 */
package com.im.sdk.view.mediapreview.view

import com.im.sdk.IMSdk
import com.im.sdk.db.getIMDataBase
import com.im.sdk.view.mediapreview.model.IMMediaVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IMPdfPreviewSetupMessageEventOnReceiveMessageClosure1x1(
    private val imContext: IMSdk.IMSDKContext,
    private val pdfPreview: IMPdfPreview,
    private val currentIndex: Int,
    private val currentData: IMMediaVo
) : suspend (CoroutineScope) -> Unit {
    /**
     * The database read runs on whichever dispatcher invokes this closure; only the follow-up runs
     * on Main.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = getIMDataBase(imContext.userDbQueue).messageDao()
        val message = dao.queryMessagesByMid(pdfPreview.amid)
        // Apply the loaded message on the main thread
        withContext(
            Dispatchers.Main,
            IMPdfPreviewSetupMessageEventOnReceiveMessageClosure1x1x1(message, currentIndex, currentData, pdfPreview)
        )
    }
}
