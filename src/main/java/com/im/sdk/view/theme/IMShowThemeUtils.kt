/*
 * Sets file-type and voice-state icons on an ImageView from IMThemeUtils' colour model, which is
 * read on each call so the icons follow the theme current at that moment. instance1, getInstance
 * and getInstance1 all return one shared object.
 */
package com.im.sdk.view.theme

import android.widget.ImageView

/**
 * 语音消息图标状态
 */
enum class VoiceTypeThemeEnum { play, pause, download, cade }

/**
 * 按当前主题设置文件、语音图标
 */
class IMShowThemeUtils {

    private val colorModel get() = IMThemeUtils.instance.colorModel

    /**
     * @param fileType 文件后缀
     */
    fun fileTypeIcon(fileType: String, imageView: ImageView) {
        val m = colorModel
        // Only the text after the last dot counts, lowercased, so "Report.PDF" and "pdf" both pick
        // the PDF icon. A name with no dot is compared whole, and anything not listed gets the
        // unknown icon.
        imageView.setImageDrawable(
            when (fileType.substringAfterLast('.').lowercase()) {
                "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic" -> m.icMessageIconPicture
                "pdf" -> m.icMessageIconPdf
                "ppt", "pptx" -> m.icMessageIconPpt
                "txt" -> m.icMessageIconTxt
                "doc", "docx" -> m.icMessageIconDoc
                "xls", "xlsx", "csv" -> m.icMessageIconXls
                "mp3", "wav", "aac", "m4a", "amr", "flac", "ogg" -> m.icMessageIconMusic
                "mp4", "mov", "avi", "mkv", "3gp", "wmv", "flv" -> m.icMessageIconVideo
                "zip", "rar", "7z", "tar", "gz" -> m.icMessageIconZip
                else -> m.icMessageIconUnknown
            }
        )
    }

    fun voiceTypeIcon(imageView: ImageView, type: VoiceTypeThemeEnum, isOutMessage: Boolean? = false) {
        val m = colorModel
        // null counts as false, so it selects the received-message icons.
        val out = isOutMessage == true
        imageView.setImageDrawable(
            when (type) {
                VoiceTypeThemeEnum.play -> if (out) m.meChatVoicePlay else m.receiveChatVoicePlay
                VoiceTypeThemeEnum.pause -> if (out) m.meChatVoicePause else m.receiveChatVoicePause
                // download uses the received-message icon whatever isOutMessage is.
                VoiceTypeThemeEnum.download -> m.receiveChatVoiceDownload
                VoiceTypeThemeEnum.cade -> if (out) m.meChatVoiceCade else m.receiveChatVoiceCade
            }
        )
    }

    companion object {
        @JvmField
        val instance1 = IMShowThemeUtils()

        @JvmStatic
        fun getInstance() = instance1

        fun getInstance1() = instance1
    }
}
