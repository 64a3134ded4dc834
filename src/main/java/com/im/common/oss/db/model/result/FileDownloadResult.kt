/*
 * Mutable holder pairing an object id with an integer progress value.
 */
package com.im.common.oss.db.model.result

class FileDownloadResult {
    var objectId = ""
    var progress = 0
}
