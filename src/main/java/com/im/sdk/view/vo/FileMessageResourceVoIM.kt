/*
 * A mutable holder for a file message's file object, name, byte size and message id.
 */
package com.im.sdk.view.vo

import com.im.common.oss.bucket.vo.FileVo
import com.im.sdk.view.vo.base.IMBaseMessageResourceVo

class FileMessageResourceVoIM : IMBaseMessageResourceVo() {
    var fileVo: FileVo? = null
    var fileName: String = ""
    var size:Long=0
    var messageId:Long=0

}
