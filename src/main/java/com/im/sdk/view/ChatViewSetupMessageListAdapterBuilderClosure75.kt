/*
 * Accepts a message only when it is outgoing and isMoment() holds; the position argument is
 * ignored.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMMessageVo

internal object ChatViewSetupMessageListAdapterBuilderClosure75 : (Int, IMMessageVo) -> Boolean {
    override fun invoke(position: Int, model: IMMessageVo): Boolean {
        return model.isOutMessage && model.isMoment()
    }
}
