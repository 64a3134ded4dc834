/*
 * Shows a centered notice message in a chat cell and keeps its text current when user data
 * changes. onBind shows the stored body at once, then bindMessageContent builds the display text
 * on an IO coroutine and writes it back on the main thread. A contact listener registered in init
 * rebuilds that text when the operator or any target uid is among the updated users. The context
 * must be a LifecycleOwner, and messageVo holds the currently bound message so that late results
 * are dropped.
 */
package com.im.sdk.view.message.cellview

import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.dao.UserDBManager
import com.im.sdk.db.event.IMUserEvent
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.vo.IMMessageVo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IMCenterMessageCellView(
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    userDelegate: IMSdk.IMDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting(),
) :
    IMMessageCellView(view, oss, imContext = imContext, userDelegate = userDelegate, uiSetting = uiSetting) {

    init {
        // Re-render when the operator or one of the target users changes
        UserDBManager.getInstance().addUserEventCallback(context as LifecycleOwner, object : IMUserEvent.ContactListener {
            override fun onUpdateContact(data: IMUserEvent.EventData?) {
                if (data == null) {
                    return
                }
                // Updates with no uids can never match this message, so they are ignored.
                if (data.uids.isNullOrEmpty()) {
                    return
                }
                if (data.uids?.contains(messageVo?.imUidTextMessageContent?.operator) == true) {
                    bindMessageContent(messageVo, true)
                    return
                }
                // A null target list becomes empty and never matches; for example, uids [3, 7]
                // against target [7, 9] intersect in {7}, so the text is rebuilt.
                if (data.uids?.intersect(messageVo?.imUidTextMessageContent?.target?: mutableListOf())?.isNotEmpty() == true) {
                    bindMessageContent(messageVo, true)
                    return
                }
            }
        })
    }

    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        // messageVo must be set before the build starts, since its result is only shown while
        // messageVo is still this message.
        messageVo = message
        itemView.findViewById<TextView>(R.id.tvContent).text = message.messageBody
        itemView.findViewById<TextView>(R.id.tvContent).setTextColor(IMThemeUtils.instance1.colorModel.chatDetailTransparentTextColor)
        bindMessageContent(message)
    }

    private fun bindMessageContent(message: IMMessageVo?, isEvent: Boolean = false) {
        // Event-driven rebuilds pass a null delegate to getTextContent; only a bind from onBind
        // passes userDelegate.
        val currentUserDelegate = if (isEvent) {
            null
        } else {
            userDelegate
        }
        (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            // Type 18 is built from the uid text content with uiSetting, type 81 from the revoke
            // content; any other type keeps its current body.
            val content = if (message?.messageType == 18) {
                message.imUidTextMessageContent?.getTextContent(message.chatId, imContext, currentUserDelegate, uiSetting)
            } else if (message?.messageType == 81) {
                message.imRevokeMessageContent?.getTextContent(message.chatId, imContext, currentUserDelegate)
            } else {
                message?.messageBody
            }
            withContext(Dispatchers.Main) {
                // The built text is stored on the message even if the cell now shows another one,
                // so a later bind of that message starts from it.
                message?.messageBody = content
                // The cell may have been recycled for another message while the text was built;
                // the identity check keeps a stale result off the screen.
                if (messageVo !== message) return@withContext
                itemView.findViewById<TextView>(R.id.tvContent).text = content
                itemView.findViewById<TextView>(R.id.tvContent).setTextColor(IMThemeUtils.instance1.colorModel.chatDetailTransparentTextColor)
            }
        }
    }
}
