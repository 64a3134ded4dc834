package com.im.sdk.view

/**
 * Stateless singleton, so one instance serves every delete dialog.
 */
internal object ChatViewShowDeleteDialogClosure : () -> Unit {
    // Nothing to do when the dialog is cancelled
    override fun invoke() {}
}
