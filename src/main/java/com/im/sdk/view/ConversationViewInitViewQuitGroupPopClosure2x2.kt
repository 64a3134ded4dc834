/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package com.im.sdk.view

internal object ConversationViewInitViewQuitGroupPopClosure2x2 : () -> Unit {
    override fun invoke() {}
}
