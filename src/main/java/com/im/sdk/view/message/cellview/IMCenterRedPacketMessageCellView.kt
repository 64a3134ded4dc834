/*
 * Binds a centred red-packet notice by handing the message, its chatId, the SDK context and both
 * delegates to IMRedPacketTakeCenterMessageView. That view does all the display, and this cell
 * adds no click handling of its own.
 */
package com.im.sdk.view.message.cellview

import android.view.View
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.view.ChatView
import com.im.sdk.view.message.widget.IMRedPacketTakeCenterMessageView
import com.im.sdk.view.vo.IMMessageVo

class IMCenterRedPacketMessageCellView (
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    delegate: ChatView.ChatDelegate? = null,
    userDelegate: IMSdk.IMDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
): IMMessageCellView(view, oss, imContext, delegate, userDelegate, uiSetting) {
    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // findViewById is used without a null check here, so the layout must contain this view.
        itemView.findViewById<IMRedPacketTakeCenterMessageView>(R.id.viewImRedPacketTakeCenterMessage)
            .bind(message,message.chatId, imContext, delegate, userDelegate)
    }
}
