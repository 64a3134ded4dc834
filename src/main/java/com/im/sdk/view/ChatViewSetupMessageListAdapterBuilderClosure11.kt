/*
 * Adapter predicate that matches outgoing messages of type 0 and ignores the position argument.
 */
package com.im.sdk.view

import com.im.sdk.view.vo.IMMessageVo

/**
 * 判断是否为自己发出且消息类型为0的消息
 */
internal object ChatViewSetupMessageListAdapterBuilderClosure11 : Function2<Int, IMMessageVo, Boolean> {
    override fun invoke(position: Int, model: IMMessageVo): Boolean {
        return model.isOutMessage && model.messageType == 0
    }
}
