/*
 * Shows a message whose content view comes from the chat delegate. The delegate builds it from the
 * message's amid, custom body and send time. It is placed in the fragmentCustom container, and a
 * long press there goes to onItemViewClick.
 */
package com.im.sdk.view.message.cellview

import android.view.View
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.view.ChatView
import com.im.sdk.view.message.widget.IMCustomMessageItemView
import com.im.sdk.view.vo.IMMessageVo

class IMCustomMessageCellView (
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
): IMMessageCellView(view, oss, imContext, delegate, userDelegate, uiSetting) {

    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // A missing body is passed as an empty string. A null delegate or a null result leaves the
        // container empty.
        val view = delegate?.onShowCustomMessageView(message.amid, message.customMessageContent?.body ?: "", message.sendTime)
        // Clearing first drops the view added by an earlier bind of this reused holder, so the
        // container holds at most one custom view.
        itemView.findViewById<IMCustomMessageItemView>(R.id.fragmentCustom)?.removeAllViews()
        if (view != null) {
            itemView.findViewById<IMCustomMessageItemView>(R.id.fragmentCustom)?.addView(view)
        }
        itemView.findViewById<IMCustomMessageItemView>(R.id.fragmentCustom)?.setOnLongClickListener {
            onItemViewClick(it, layoutPosition, getItem(layoutPosition), true)
            // Returning false leaves the long press unconsumed.
            false
        }
    }
}
