/*
 * Click listener that deletes chat messages through a ChatInfoViewModel that is only created when
 * first used. A debounceTime of zero handles every click. Otherwise a click counts only if more
 * than debounceTime ms have passed since the previous click. An empty mids list deletes all of the
 * user's own messages in the chat, and a non-empty list deletes only those ids. Both paths show
 * loading, then hide it and finish the fragment once the observed result arrives.
 */
package com.im.sdk.view.dialog

import android.os.SystemClock
import android.view.View
import com.im.sdk.IMSdk
import com.im.sdk.view.vm.ChatInfoViewModel

class IMDelMessageOptFragmentIMInitViewInlinedClickDefaultClosure2(private val debounceTime: Long,
                                 private val fragment: IMDelMessageOptFragmentIM,
                                 private val imContext: IMSdk.IMSDKContext,
                                 private val mChatMessageViewModelDelegate: Lazy<ChatInfoViewModel>
) : View.OnClickListener {
    private var lastClickTime: Long = 0
    
    override fun onClick(v: View) {
        if (debounceTime != 0L) {
            if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                v.apply { func() }
            }
            // This runs on ignored clicks too, so rapid tapping keeps pushing back the point when
            // clicks count again.
            lastClickTime = SystemClock.elapsedRealtime()
        } else {
            v.apply { func() }
        }
    }
    
    fun View.func() {
        if (fragment.mids.isEmpty()) {
            fragment.showLoading(false, fragment.mbinding.boxPlane)
            mChatMessageViewModelDelegate.value.deleteAllMyMessages(
                fragment.chatId,
                fragment.oss,
                imContext
            )
                .observe(fragment) {
                    fragment.hideLoading()
                    fragment.onFinish()
                }
        } else {
            fragment.showLoading(false, fragment.mbinding.boxPlane)
            mChatMessageViewModelDelegate.value.deleteMessages(
                fragment.chatId,
                fragment.mids,
                fragment.oss,
                imContext
            )
                .observe(fragment) {
                    fragment.hideLoading()
                    fragment.onFinish()
                }
        }
    }
}
