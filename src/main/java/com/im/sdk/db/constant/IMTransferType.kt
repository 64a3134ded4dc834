/*
 * Holds the string key that names the upload transfer type.
 */
package com.im.sdk.db.constant

object IMTransferType {
    const val TRANSFER_TYPE_UPLOAD: String = "transfer_type_upload" //上传
}
