/*
 * Mutable holder pairing a local path with progress and a nullable retry count defaulting to zero.
 */
package com.im.common.oss.db.model.result

class FileTransferResult {
    var localPath = ""
    var progress = 0
    var retryCount:Int?=0
}
