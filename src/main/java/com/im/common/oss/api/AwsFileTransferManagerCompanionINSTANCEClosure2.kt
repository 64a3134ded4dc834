/*
 * Supplies a new AwsFileTransferManager each time it is invoked.
 */
package com.im.common.oss.api

internal object AwsFileTransferManagerCompanionINSTANCEClosure2 : () -> AwsFileTransferManager {
    override fun invoke(): AwsFileTransferManager {
        return AwsFileTransferManager()
    }
}
