/*
 * Turns a StrategyVo, which may be null, into a MediaPreviewStrategy. A null receiver falls back
 * to the message strategy with an empty chat id and index 0. FILE builds an
 * ImageFileMediaPreviewStrategy from amid and preview type; MESSAGE and UNKNOWN build an
 * ImMediaPreviewStrategy from chat id and message index. The JvmName pins the name of the Java
 * facade class.
 */
@file:JvmName("StrategyVoKt")

package com.im.sdk.view.vo

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.view.mediapreview.core.ImMediaPreviewStrategy
import com.im.sdk.view.mediapreview.core.ImageFileMediaPreviewStrategy
import com.im.sdk.view.mediapreview.core.MediaPreviewStrategy

/**
 * Example: StrategyVo("a1", MEDIA_FILE_VIDEO.ordinal) has strategyType 1, so FILE is chosen and
 * "a1" is passed on with MEDIA_FILE_VIDEO.
 */
fun StrategyVo?.getStrategy(imContext: IMSdk.IMSDKContext, oss: OSS?): MediaPreviewStrategy {
    return when (this?.getStrategyTypeEnum() ?: StrategyType.MESSAGE) {
        StrategyType.MESSAGE -> this?.getStrategyTypeEnum()
            .getMessageStrategy(
                this?.aChatId ?: "",
                this?.messageIndex ?: 0,
                imContext,
                oss
            )
        StrategyType.FILE -> this?.getStrategyTypeEnum().getFileStrategy(
            this?.amid ?: "",
            this?.getMediaPreviewTypeEnum() ?: MediaPreviewType.UNKNOWN,
            imContext,
            oss
        )
        else -> this?.getStrategyTypeEnum()
            .getMessageStrategy(this?.aChatId ?: "", this?.messageIndex ?: 0, imContext, oss)
    }
}

/**
 * The StrategyType receiver is ignored, so the result depends only on the arguments.
 */
fun StrategyType?.getMessageStrategy(
    aChatId: String,
    messageIndex: Long,
    imContext: IMSdk.IMSDKContext,
    oss: OSS?
): MediaPreviewStrategy {
    return ImMediaPreviewStrategy(aChatId, messageIndex, imContext, oss)
}

/**
 * The receiver is unused here too; a null mediaPreviewType becomes UNKNOWN.
 */
fun StrategyType?.getFileStrategy(
    amid: String,
    mediaPreviewType: MediaPreviewType?,
    imContext: IMSdk.IMSDKContext,
    oss: OSS?
): MediaPreviewStrategy {
    return ImageFileMediaPreviewStrategy(
        amid,
        mediaPreviewType ?: MediaPreviewType.UNKNOWN,
        imContext,
        oss
    )
}
