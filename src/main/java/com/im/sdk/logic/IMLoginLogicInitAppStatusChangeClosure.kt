/*
 * Tracks app foreground and background changes on the shared IMSdk flag, then starts coroutine
 * work on the SDK scope. Going to the foreground always starts one SDK-level task. Five more
 * per-user tasks start only when a shared user id is stored. Going to the background starts a
 * single task. None of these launches waits for another.
 */
package com.im.sdk.logic

import android.app.Activity
import com.blankj.utilcode.util.Utils
import com.im.sdk.IMSdk
import com.im.sdk.db.cache.getShareUserId
import kotlinx.coroutines.launch

/**
 * App状态监听器
 */
class IMLoginLogicInitAppStatusChangeClosure internal constructor(
    private val imSDK: IMSdk,
    private val imContext: IMSdk.IMSDKContext
) : Utils.OnAppStatusChangedListener {

    override fun onForeground(activity: Activity?) {
        // The flag is set before any task is launched, so tasks that read isBackground, such as
        // the device status update, see the new state.
        imSDK.isBackground = false

        imSDK.scope.launch(block = IMLoginLogicInitAppStatusChangeOnForegroundClosure1x1(imSDK))

        imSDK.scope.launch {
            val shareUserId = getShareUserId(imContext)
            // 未登录用户不执行前台任务
            if (shareUserId.isBlank()) {
                // A blank user id, including an empty one, ends this coroutine before any per-user
                // task is launched.
                return@launch
            }

            // These are launched inside the checking coroutine, so they are its children and exist
            // only when the check passes.
            launch(block = IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x1(imContext))
            launch(block = IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x2(imContext))
            launch(block = IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x3(imContext))
            launch(block = IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x4(imSDK, imContext))

            launch(block = IMLoginLogicInitAppStatusChangeOnForegroundClosure1x2x5(imContext))

        }
    }

    override fun onBackground(activity: Activity?) {
        // The flag is set first, as in onForeground, so work started later sees the background
        // state.
        imSDK.isBackground = true
        imSDK.scope.launch(block = IMLoginLogicInitAppStatusChangeOnBackgroundClosure1x1(imContext))
    }
}
