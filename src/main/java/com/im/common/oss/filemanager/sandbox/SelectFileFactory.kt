/*
 * Gives a new selector of each media kind bound to the given OSS. Nothing is cached, so every call
 * returns a new object.
 */
package com.im.common.oss.filemanager.sandbox

import com.im.common.oss.OSS

object SelectFileFactory {
    fun selectImage(oss: OSS): SelectImage {
        return SelectImage(oss)
    }

    fun selectVideo(oss: OSS): SelectVideo {
        return SelectVideo(oss)
    }

    fun selectAttachment(oss: OSS): SelectAttachment {
        return SelectAttachment(oss)
    }

    fun selectIcon(oss: OSS): SelectIcon {
        return SelectIcon(oss)
    }

    fun selectAvatar(oss: OSS): SelectAvatar {
        return SelectAvatar(oss)
    }
}
