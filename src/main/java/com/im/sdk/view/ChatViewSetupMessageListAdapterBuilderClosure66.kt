/*
 * True only for an outgoing message for which isVideo() holds, unlike Closure63's incoming case.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMMessageVo

internal object ChatViewSetupMessageListAdapterBuilderClosure66 : (Int, IMMessageVo) -> Boolean {

    override fun invoke(index: Int, model: IMMessageVo): Boolean =
        model.isOutMessage && model.isVideo()
}
