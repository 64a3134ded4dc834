/*
 * Callback that writes the resolved user's display name into the pay message's from/to label; a
 * null user clears the text.
 */
package com.im.sdk.view.message.widget

import com.im.sdk.logic.info.UserInfo

internal class IMPayMessageViewBindClosure2(
    val messageView: IMPayMessageView,
) : (UserInfo?) -> Unit {
    override fun invoke(p1: UserInfo?) {
        messageView.mBinding.tvPayMessageFromOrToContent.text =
            p1?.showName
    }
}
