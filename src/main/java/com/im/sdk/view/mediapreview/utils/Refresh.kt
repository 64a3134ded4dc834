/*
 * Makes a saved image or video visible to the device's media gallery. On Android 10 (Q) and later,
 * image() copies the file's bytes into a new MediaStore entry under DCIM. On earlier versions, and
 * in every video() call, the media scanner indexes the existing path instead. getMimeType guesses
 * the type from the file extension, and image() uses it in both branches.
 */
package com.im.sdk.view.mediapreview.utils

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.util.Log

import com.im.common.utils.IMUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.FileNameMap
import java.net.URLConnection

object Refresh {

    private const val TAG = "Refresh"

    fun image(path: String) {
        val file = File(path)
        val mimeType = getMimeType(file)
        Log.d(TAG, "image() called with: Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")
        // From Q on, the bytes are copied into a new MediaStore row instead of scanning the file
        // in place, so the original file stays where it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val fileName = file.name
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            // The MIME type is null for unknown extensions and is stored as it is.
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM
            )
            val resolver = IMUtils.sApp.contentResolver
            val insertUri = resolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // A null insert Uri skips the copy without reporting anything to the caller.
            if (insertUri != null)
                try {
                    val os = resolver.openOutputStream(insertUri)
                    if (os != null) {
                        val fis = FileInputStream(file)
                        // android.os.FileUtils.copy needs API 29, which this branch guarantees.
                        FileUtils.copy(fis, os)
                        fis.close()
                        os.close()
                    }
                } catch (e: IOException) {
                    // IO failures are printed and then swallowed, so callers never see them.
                    e.printStackTrace()
                }
        } else {
            // Before Q, the scanner indexes the path where it is, and the completion callback
            // ignores its results.
            MediaScannerConnection.scanFile(
                IMUtils.sApp, arrayOf(path),
                arrayOf(mimeType)
            ) { _: String?, _: Uri? -> }
        }
    }

    fun video(path: String) {
        // The MIME list is fixed and is not derived from the path's extension.
        MediaScannerConnection.scanFile(
            IMUtils.sApp, arrayOf(path),
            arrayOf("video/mp4", "video/x-flv")
        ) { _: String?, _: Uri? -> }
    }

    /**
     * Looks up the type by file name only, e.g. photo.jpg gives image/jpeg; unknown extensions
     * give null.
     */
    fun getMimeType(file: File): String? {
        val fileNameMap: FileNameMap = URLConnection.getFileNameMap()
        return fileNameMap.getContentTypeFor(file.name)
    }
}
