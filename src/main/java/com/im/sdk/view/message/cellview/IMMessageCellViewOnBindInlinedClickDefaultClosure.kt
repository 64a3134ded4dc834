/*
 * Avatar click listener: for incoming messages it loads the sender's user info on the IO
 * dispatcher, then reports the click to the cell's delegate on the main thread. A debounceTime of
 * zero turns debouncing off.
 */
package com.im.sdk.view.message.cellview

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 计算点头像的间隔
class IMMessageCellViewOnBindInlinedClickDefaultClosure(
    private val debounceTime: Long,
    private val message: IMMessageVo,
    private val cellView: IMMessageCellView,
) : View.OnClickListener {
    // 上次点击时间
    private var lastClickTime: Long = 0L

    override fun onClick(v: View) {
        if (debounceTime == 0L) {
            // Outgoing messages are ignored, and nothing runs unless the cell's context is a
            // LifecycleOwner.
            if (!message.isOutMessage) {
                (cellView.context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
                    val userinfo = IMUserManager.getUserInfo(message.uid, cellView.imContext)
                    withContext(Dispatchers.Main) {
                        // A null lookup result reaches the delegate as an empty auid.
                        cellView.delegate?.onAvatarClick(message.amid, userinfo?.auid ?: "")
                    }
                }
            }
            return
        }
        if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
            if (!message.isOutMessage) {
                (cellView.context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
                    val userinfo = IMUserManager.getUserInfo(message.uid, cellView.imContext)
                    withContext(Dispatchers.Main) {
                        cellView.delegate?.onAvatarClick(message.amid, userinfo?.auid ?: "")
                    }
                }
            }
        }
        // This is set on every debounced click, dropped ones too, so steady tapping keeps
        // extending the wait: with debounceTime 500, clicks at T, T+400 and T+800 fire only at T.
        lastClickTime = SystemClock.elapsedRealtime()
    }

}
