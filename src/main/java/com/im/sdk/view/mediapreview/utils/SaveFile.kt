/*
 * Copies media and other files from app paths into shared public storage and shows a toast when
 * done. Images and videos are saved only after checkPermission's success callback runs. Downloads
 * skip that check and are written only when the destination stays inside the Downloads folder.
 * Empty or missing source paths end early with a hint toast.
 */
package com.im.sdk.view.mediapreview.utils

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.im.common.oss.filemanager.compress.IMCompressHelper
import com.im.sdk.R
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.view.mediapreview.ext.applyPermissions
import java.io.File

object SaveFile {

    fun saveImage(imagePath: String) {
        // Both an empty path and a path with no file on disk get the same hint toast, and nothing
        // is saved.
        if (imagePath.isEmpty() || !FileUtils.isFileExists(imagePath)) {
            ToastUtils.showShort(R.string.img_download_tip)
            return
        }
        // Everything below runs only from the permission success callback, so a denied request
        // saves nothing.
        checkPermission {
            try {
                val suffix = FileUtils.getFileExtension(imagePath)
                // The suffix is compared in lowercase, so "GIF" also takes the copy path, but the
                // saved name keeps its original case.
                when (suffix.lowercase()) {
                    "gif" -> {
                        val safeDirName = Utils.getApp().packageName
                        val fileName = "${System.currentTimeMillis()}.$suffix"
                        val picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        // The file is saved as DCIM/<packageName>/<millis>.<suffix>. copyTo
                        // creates missing parent folders and overwrites any file with the same
                        // name.
                        val destFile = File(picDir, "$safeDirName/$fileName")
                        File(imagePath).copyTo(destFile, true)
                        FileUtils.notifySystemToScan(destFile)
                        ToastUtils.showShort(R.string.string_saved)
                    }

                    else -> {
                        // Every format other than GIF is re-encoded as JPEG, so a GIF's frames are
                        // kept only by the byte copy above.
                        val mediaMsgBody = IMCompressHelper.bitmapDegree(imagePath)

                        // The true flag asks save2Album to recycle the bitmap afterwards. A null
                        // result means no file was written, so no toast is shown.
                        if (ImageUtils.save2Album(
                                mediaMsgBody,
                                Bitmap.CompressFormat.JPEG,
                                true
                            ) != null
                        ) {
                            ToastUtils.showShort(R.string.string_saved)
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged, and the user sees no toast.
                e.printStackTrace()
                Log.d("TAG", "saveImage() called with: imagePath = $imagePath")
            }
        }
    }

    fun saveVideo(videoPath: String) {
        if (videoPath.isEmpty() || !FileUtils.isFileExists(
                videoPath
            )
        ) {
            ToastUtils.showShort(R.string.video_download_tip)
            return
        }
        checkPermission {
            // If a file with the same name is already in Pictures/IM, it is not copied again but
            // still passed to Refresh.video and reported as saved.
            globalIO {
                val videoName = FileUtils.getFileName(videoPath)
                val desImagePath = PathUtils.getExternalPicturesPath() + "/IM/"
                val file = desImagePath + videoName
                if (FileUtils.isFileExists(file)) {
                    Refresh.video(file)
                    ToastUtils.showShort(R.string.string_saved)
                } else {
                    // If the copy fails, the block returns with no toast and no refresh.
                    val isSuccess = FileUtils.copy(videoPath, file)
                    if (!isSuccess) {
                        return@globalIO
                    }
                    Refresh.video(file)
                    ToastUtils.showShort(R.string.string_saved)
                }
            }
        }
    }

    fun saveFile(filePath: String?, fileName: String?) {
        if (filePath == null) return
        globalIO {
            val picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // A null fileName falls back to the source file's own name.
            val destFile = File(picDir, fileName ?: FileUtils.getFileName(filePath))
            // A name such as "../a.txt" resolves outside Downloads, so the block returns without
            // copying.
            if (!isInsideDir(picDir, destFile)) {
                return@globalIO
            }
            File(filePath).copyTo(destFile, true)
            ToastUtils.showShort(R.string.save_file_android)
        }
    }

    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = file.canonicalPath
        // The appended separator stops a sibling such as "Downloads2/x" from matching. It also
        // rejects a target equal to the folder itself.
        return targetPath.startsWith(basePath + File.separator)
    }

    @SuppressLint("InlinedApi")
    private fun checkPermission(callBack: (() -> Unit)? = null) {
        val permissions: Array<String>
        // On API 33 and later, the media read permissions are requested. Older versions ask for
        // read and write external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Every outcome dismisses the snackbar. Denial and rationale both show the save-fail
        // toast, and only success runs callBack.
        applyPermissions(
            permissions = permissions,
            success = {
                SnackbarUtils.dismiss()
                callBack?.invoke()
            }, fail = {
                SnackbarUtils.dismiss()
                ToastUtils.showShort(R.string.save_fail)
            }, rationale = {
                SnackbarUtils.dismiss()
                ToastUtils.showShort(R.string.save_fail)
            }
        )
    }
}
