/*
 * Suspend closure that starts the voice attachment download for one message item, passing the item
 * view's object id and OSS client, with empty strings when the message or its attachment is null.
 */
package com.im.sdk.view.message.widget

import com.im.sdk.IMSdk
import com.im.sdk.logic.oss.IMFileDownloadManager
import com.im.sdk.view.vo.IMMessageVo

internal class IMMessageVoiceItemViewGetVoiceDataClosure(
    private val message: IMMessageVo?,
    private val view: IMMessageVoiceItemView,
    private val imContext: IMSdk.IMSDKContext,
) : suspend () -> Unit {

    override suspend fun invoke() {
        IMFileDownloadManager.startDownload(
            message?.mid ?: "",
            view.objectId,
            message?.imAttachment?.bucketId ?: "",
            oss = view.oss,
            imContext = imContext
        )
    }

}
