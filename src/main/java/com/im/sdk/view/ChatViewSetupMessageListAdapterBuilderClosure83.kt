/*
 * Accepts messages for which isCenterSender() holds and messageType equals 18, whatever their
 * direction or position.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMMessageVo

internal object ChatViewSetupMessageListAdapterBuilderClosure83 : (Int, IMMessageVo) -> Boolean {
    override fun invoke(position: Int, model: IMMessageVo): Boolean {
        return model.isCenterSender() && model.messageType == 18
    }
}
