/*
 * Previewable media kinds; StrategyVo stores their ordinal, so their order matters.
 */
package com.im.sdk.view.vo

enum class MediaPreviewType {
    MEDIA_FILE_IMAGE,
    MEDIA_FILE_VIDEO,
    UNKNOWN,
}
