/*
 * Holds a voice message's file, sender uid, duration and message id on top of the base resource
 * fields.
 */
package com.im.sdk.view.vo

import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.view.vo.base.IMBaseMessageResourceVo

class VoiceMessageResourceVoIM: IMBaseMessageResourceVo() {
    var fileVo: FileVo? = null
    var senderUid: String = ""
    var duration: Long = 0L
    var messageId: Long = 0
}
