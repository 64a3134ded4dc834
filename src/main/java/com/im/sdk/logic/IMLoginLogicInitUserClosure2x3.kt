/*
 * Retries pending message sends and file downloads, both of which depend on the SDK's mOss object.
 */
package com.im.sdk.logic

import com.im.sdk.IMSdk
import com.im.sdk.logic.manager.IMMessageManager
import kotlinx.coroutines.CoroutineScope

// ============ 重试待处理任务 ============
/**
 * 重试待发送消息和下载文件
 */
internal class IMLoginLogicInitUserClosure2x3(
    private val imSDK: IMSdk,
    private val imContext: IMSdk.IMSDKContext
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The send retry is handed mOss even when it is null.
        IMMessageManager.instance.retrySendMessages(imSDK.mOss, imContext)
        // When mOss is null, the download retry is skipped, while the send retry above still runs.
        imSDK.mOss?.initRetryDownloadFiles()
    }
}
