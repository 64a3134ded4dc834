/*
 * Renders a centred text notice with tappable parts. When the message carries uidTextMessageA,
 * binding makes sure the message's own clicks list holds five listeners that pass button ids to
 * the chat delegate. It then styles tvContent with the theme colour, makes its links respond to
 * taps and shows the text.
 */
package com.im.sdk.view.message.cellview

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.logic.content.IMUidTextMessageContentA
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.vo.IMMessageVo

class IMCenterMessageCellViewA(
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    delegate: ChatView.ChatDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
): IMMessageCellView(view, oss, imContext, delegate, userDelegate, uiSetting) {

    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // Messages without uidTextMessageA stop after the base binding, so nothing below touches
        // tvContent.
        val uidTextMessageA = message.uidTextMessageA ?: return
        // The listeners live on the message, not on the view. Filling the list only when it is
        // empty stops every rebind from adding five more.
        if (message.clicks.isEmpty()) {
            for (i in 0..4) {
                message.clicks.add(object : IMUidTextMessageContentA.ButtonClickListener {
                    override fun onClick(amid: String, tmpId: String, buttonId: String) {
                        // With no chat delegate, a tap on a button does nothing.
                        delegate?.onMiddleMessageClick(amid, tmpId, buttonId)
                    }
                })
            }
        }

        itemView.findViewById<TextView>(R.id.tvContent).setTextColor(IMThemeUtils.instance1.colorModel.chatDetailTransparentTextColor)

        // LinkMovementMethod lets clickable spans in the text receive taps. A transparent
        // highlight hides the tint on tap.
        itemView.findViewById<TextView>(R.id.tvContent)?.movementMethod = LinkMovementMethod.getInstance()
        itemView.findViewById<TextView>(R.id.tvContent)?.highlightColor = getColor(R.color.transparent)
        itemView.findViewById<TextView>(R.id.tvContent)?.text = uidTextMessageA
    }
}
