/*
 * Binds a notification message row after the base class binding. It picks the title and text for
 * the current language, falling back to English. It then fills three text views with them and a
 * formatted time, and puts a click handler with a 400 ms debounce on the notification layout.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.constant.enums.LanguageType
import com.im.sdk.logic.util.IMLanguageUtil
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMMessageVo

class IMNotificationMessageCellView(
    view: View,
    oss: OSS?,
    imContext: IMSdk.IMSDKContext,
    uiSetting: IMUiSetting = IMUiSetting(),
) :
    IMMessageCellView(
        view,
        oss,
        imContext = imContext,
        uiSetting = uiSetting
    ) {
    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)

        // An empty current language counts as English.
        val language = IMLanguageUtil.currentLanguage.ifEmpty {
            LanguageType.English.value
        }

        val data = message.notificationMessageContent?.data
        // With null or empty data, no text and no click listener are set in this bind.
        if (data.isNullOrEmpty()) return

        var title = ""
        var content = ""
        // Takes the first entry whose lang matches. A null title or txt becomes an empty string.
        for (value in data) {
            if (value.lang == language) {
                title = value.title ?: ""
                content = value.txt ?: ""
                break
            }
        }

        // The fallback also runs when a matching entry exists but both of its fields are null or
        // empty. If there is no English entry either, both strings stay empty.
        if (title.isEmpty() && content.isEmpty()) {
            val englishContent = data.find { it.lang == LanguageType.English.value }
            if (englishContent != null) {
                title = englishContent.title ?: ""
                content = englishContent.txt ?: ""
            }
        }
        itemView.findViewById<TextView>(R.id.tvNotificationMessageTitle).setText(title)
        itemView.findViewById<TextView>(R.id.tvNoticationMessageContent).setText(content)
        // Outgoing messages show createTime and incoming ones show sendTime.
        val dateContent = IMChatTime.getChatTimeSpanString(
            if (message.isOutMessage) message.createTime else message.sendTime,
            message.displayTime
        )
        itemView.findViewById<TextView>(R.id.tvNotificationMessageTime).setText(dateContent)
        // Each bind installs a new listener in place of the old one, so lastClickTime starts again
        // at 0.
        itemView.findViewById<View>(R.id.layoutNotification)
            .setOnClickListener(object : View.OnClickListener {

                private val debounceTime: Long = 400L
                private var lastClickTime: Long = 0
                override fun onClick(v: View) {
                    if (debounceTime == 0L) {
                        // layoutPosition is read at click time, so the item matches the row's
                        // current position.
                        onItemViewClick(v, layoutPosition, getItem(layoutPosition), false)
                        return
                    }
                    if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                        onItemViewClick(v, layoutPosition, getItem(layoutPosition), false)
                    }
                    lastClickTime = SystemClock.elapsedRealtime()
                }
            })
    }
}
