/*
 * Opens the system share sheet for a local file, video or image, starting it from the application
 * context. Each method first requires a non-empty path to an existing file; otherwise it shows a
 * short download-tip toast and returns. The methods return nothing, because the intent is started
 * directly rather than handed back.
 */
package com.im.sdk.view.mediapreview.utils

import android.content.Intent

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.im.common.utils.IMUtils
import com.im.sdk.R

import java.io.File

/**
 * 分享
 *
 */
object IntentShareUtils {

    /**
     * @param filePath 要分享的文件地址
     */
    fun getShareFileIntent(filePath: String?) {
        // Null, empty or missing paths stop here with a toast, so the chooser never opens on a bad
        // path.
        if (filePath.isNullOrEmpty() || !FileUtils.isFileExists(filePath)) {
            ToastUtils.showShort(R.string.file_download_tip)
            return
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(File(filePath)))
        // A wildcard type lets any app that accepts a stream appear in the chooser.
        shareIntent.type = "*/*"
        val chooserIntent = Intent.createChooser(shareIntent, "")
        // The new-task flag is required because the chooser is started from the application
        // context, not an activity.
        chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        IMUtils.sApp.startActivity(chooserIntent)
    }


    /**
     * @param videoPath 要分享的视频地址
     */
    fun getShareVideoIntent(videoPath: String?) {
        if (videoPath.isNullOrEmpty() || !FileUtils.isFileExists(videoPath)) {
            ToastUtils.showShort(R.string.video_download_tip)
            return
        }
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(File(videoPath)))
        shareIntent.type = "video/*"
        val chooserIntent = Intent.createChooser(shareIntent, "")
        chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        IMUtils.sApp.startActivity(chooserIntent)
    }

    /**
     * @param imagePath 要分享的图片地址
     */
    fun getShareImageIntent(imagePath: String?) {
        if (imagePath.isNullOrEmpty() || !FileUtils.isFileExists(imagePath)) {
            ToastUtils.showShort(R.string.img_download_tip)
            return
        }
        // IntentUtils builds the whole image intent here, so no chooser or flag is set in this
        // method.
        val shareIntent = IntentUtils.getShareImageIntent(imagePath)
        IMUtils.sApp.startActivity(shareIntent)
    }


}
