package com.im.sdk.view.mediapreview.view

import android.content.Context
import android.widget.FrameLayout
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting

/**
 * 文件下载页（第一部分：IMSdk.createDownloadFileView 的创建；下载界面随媒体预览补上）
 */
class DownloadFileView private constructor(
    context: Context,
    val amid: String,
    private val imContext: IMSdk.IMSDKContext,
    val oss: OSS?,
    private val imDelegate: IMSdk.IMDelegate?,
    val imUiSetting: IMUiSetting
) : FrameLayout(context) {
    companion object {
        internal fun newInstance(context: Context, amid: String, imContext: IMSdk.IMSDKContext, oss: OSS?, imDelegate: IMSdk.IMDelegate?, imUiSetting: IMUiSetting) =
            DownloadFileView(context, amid, imContext, oss, imDelegate, imUiSetting)
    }
}
