/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.im.sdk.view

internal object ChatViewShowRetractDialogClosure : Function0<Unit> {
    override fun invoke() = Unit
}
