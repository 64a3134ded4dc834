/*
 * Lists attachment kinds; entries have no explicit code values.
 */
package com.im.sdk.logic.content

enum class IMAttachmentType {
    IMAGE, FILE, VIDEO, AUDIO
}
