/*
 * Binds a centred payment message. IMPayMessageView fills itself from the message and the SDK
 * context, and a tap on it goes to onItemViewClick as a short click. The base class gets no chat
 * delegate.
 */
package com.im.sdk.view.message.cellview

import android.view.View
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.view.ext.click
import com.im.sdk.view.message.widget.IMPayMessageView
import com.im.sdk.view.vo.IMMessageVo

class IMCenterPayMessageCellView (
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
): IMMessageCellView(view, oss, imContext, null, userDelegate, uiSetting) {

    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        itemView.findViewById<IMPayMessageView>(R.id.imPayView).bind(message, imContext)
        // layoutPosition is read when the tap happens, so the item fetched is the one at that
        // position now, not at bind time.
        itemView.findViewById<IMPayMessageView>(R.id.imPayView)?.click {
            onItemViewClick(it, layoutPosition, getItem(layoutPosition), false)
        }
    }
}
