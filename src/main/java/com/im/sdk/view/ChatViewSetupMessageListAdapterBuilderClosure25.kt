/*
 * Tests a message, returning true only when isCenterSender() holds and messageType equals 12.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMMessageVo

internal object ChatViewSetupMessageListAdapterBuilderClosure25 : (Int, IMMessageVo) -> Boolean {
    override fun invoke(index: Int, model: IMMessageVo): Boolean =
        model.isCenterSender() && model.messageType == 12
}
