/*
 * Reports one upload's final outcome to a callback. Each relevant event rereads the record. A
 * success or failure value fires the callback, and the listener then detaches.
 */
package com.im.common.oss

import com.im.common.db.event.EventCenter
import com.im.common.oss.base.CompletedCallBack
import com.im.common.oss.constant.IMFileTransferStatus
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileUploadEvent
import java.util.concurrent.atomic.AtomicReference

class OSSStartUploadClosure2 internal constructor(
    private val objectId: String,
    private val callBack: CompletedCallBack<String>,
    private val eventCenter: AtomicReference<EventCenter<IMFileUploadEvent>?>
) : IMFileUploadEvent.FileUploadListener {
    override fun onFileUploadUpdate(data: IMFileUploadEvent.EventData?) {
        // Ignore updates that list other objects only
        if (data?.objectIds?.contains(objectId) == false) {
            return
        }
        // The check above lets a null event or a null id list through, so the record is read
        // anyway.
        val entity = IMFileUploadDbManager.INSTANCE.get(objectId)
        // A missing record counts as progress 0 and matches neither branch, so the listener stays
        // attached.
        val progress = entity?.progress ?: 0
        if (IMFileTransferStatus.Success.value() == progress) {
            callBack.onSuccess(entity?.bucketId)
            // Detaching and clearing the shared reference stops later events from reporting this
            // object again.
            eventCenter.get()?.removeCallback()
            eventCenter.set(null)
        } else if (progress < 0 || progress == IMFileTransferStatus.Failed.value()) {
            callBack.onFailed(Error(""))
            eventCenter.get()?.removeCallback()
            eventCenter.set(null)
        }
    }
}
