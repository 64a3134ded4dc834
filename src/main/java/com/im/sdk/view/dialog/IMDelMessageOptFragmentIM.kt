/*
 * Shows a dialog for removing messages, either for everyone or only for the current user, plus a
 * cancel button. It must be built through newInstance, which stores the chat id, message ids, page
 * mode, permission flags, OSS handle, SDK context and a callback in fields before the dialog is
 * shown. initView reads those fields to decide which buttons and tip text to show. It then wires
 * debounced click handlers to a ChatInfoViewModel scoped to the host activity. When a request's
 * LiveData emits, onFinish clears the loading state, fires the callback and closes the dialog.
 */
package com.im.sdk.view.dialog

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import com.blankj.utilcode.util.SpanUtils
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.DialogChatDeleteMessageBinding
import com.im.sdk.view.base.IMBaseDialogFragment
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.getString as getResString
import com.im.sdk.view.ext.gone
import com.im.sdk.view.vm.ChatInfoViewModel

class IMDelMessageOptFragmentIM : IMBaseDialogFragment() {
    /**
     * Zero is returned because the view is inflated through the view binding in onCreateView
     * instead.
     */
    override val layoutId: Int
        get() = 0
    /**
     * Any way of closing fires the callback. Clearing it afterwards means it runs at most once,
     * even when onFinish has already invoked it before calling dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        hideLoading()
        onDismiss?.invoke()
        onDismiss = null
    }

    private var onDismiss: (() -> Unit)? = null // 只支持用一次
    private var isChatPage = true
    var chatId: String = ""
    private var isSelectPlane = false
    private var canDeleteAll = false // 是否权限可以直接全部删除，（未选择状态）
    /**
     * An empty list makes the recall action retract all of the user's own messages in the chat
     * instead of specific ones.
     */
    var mids: List<String> = arrayListOf()

    private var mimContext: IMSdk.IMSDKContext? = null
    lateinit var mbinding: DialogChatDeleteMessageBinding
    var oss: OSS? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mbinding = DialogChatDeleteMessageBinding.inflate(inflater, container, false)
        return mbinding.root
    }

    override fun initView() {
        // Without a context from newInstance, nothing below runs: the layout keeps its inflated
        // text and the buttons get no handlers.
        val imContext = mimContext ?: return
        // The view model comes from the activity's store, so the dialog shares the activity's
        // instance. The lazy delegate is also handed to the delete handler, so the view model is
        // only resolved on first use.
        val mChatMessageViewModelDelegate = createViewModelLazy(ChatInfoViewModel::class, { this.requireActivity().viewModelStore })
        val mChatMessageViewModel: ChatInfoViewModel by mChatMessageViewModelDelegate
        // On the chat page, delete-for-everyone is offered only when nothing is multi-selected and
        // the user has the permission. For example, isSelectPlane false with canDeleteAll true
        // keeps the button; two selected ids hide it.
        if (isChatPage && (isSelectPlane || !canDeleteAll)) {
            mbinding.deleteRecall.gone()
            mbinding.viewDivider.gone()
        }

        if (isChatPage) {
            mbinding.deleteRecall.text = getResString(R.string.message_delete_everyone)
            mbinding.delete.text = getResString(R.string.message_delete_me)
            val span = SpanUtils.with(mbinding.alertText)
            if (isSelectPlane.not() && canDeleteAll) { // 未选择 权限可删除全部，另起一行删除
                span.append(getResString(R.string.message_delete_everyone) + "：").setForegroundColor(getColor(R.color.text_5E6A81))
                    .append(getResString(R.string.message_delete_everyone_tip)).setForegroundColor(getColor(R.color.text_A2A8C3)).append("\n")
            }
            span.append(getResString(R.string.message_delete_me) + "：").setForegroundColor(getColor(R.color.text_5E6A81))
                .append(getResString(R.string.message_delete_me_tip)).setForegroundColor(getColor(R.color.text_A2A8C3)).create()
        } else {
            // Outside the chat page, both options and both tips are always shown.
            mbinding.deleteRecall.text = getResString(R.string.mp_del_my_msg_all)
            mbinding.delete.text = getResString(R.string.mp_del_my_msg_me)
            SpanUtils.with(mbinding.alertText).append(getResString(R.string.mp_del_my_msg_all) + "：")
                .setForegroundColor(getColor(R.color.text_5E6A81)).append(getResString(R.string.mp_del_my_msg_all_tip))
                .setForegroundColor(getColor(R.color.text_A2A8C3)).append("\n")
                .append(getResString(R.string.mp_del_my_msg_me) + "：").setForegroundColor(getColor(R.color.text_5E6A81))
                .append(getResString(R.string.mp_del_my_msg_me_tip)).setForegroundColor(getColor(R.color.text_A2A8C3))
                .create()
        }
        val debounceTime = 400L
        // 撤回：未指定消息时撤回自己的全部消息，否则撤回所选消息
        mbinding.deleteRecall.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(v: View) {
                // 如果两次点击间隔大于一定简时间
                if (SystemClock.elapsedRealtime() - lastClickTime > debounceTime) {
                    if (mids.isEmpty()) {
                        // Loading is shown before the request, and onFinish hides it when the
                        // LiveData emits.
                        showLoading(false, mbinding.boxPlane)
                        mChatMessageViewModel.retractAllMyMessages(chatId, oss, imContext)
                            .observe(this@IMDelMessageOptFragmentIM) { onFinish() }
                    } else {
                        showLoading(false, mbinding.boxPlane)
                        mChatMessageViewModel.retractMessages(chatId, mids, oss, imContext)
                            .observe(this@IMDelMessageOptFragmentIM) { onFinish() }
                    }
                }
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
        mbinding.delete.setOnClickListener(IMDelMessageOptFragmentIMInitViewInlinedClickDefaultClosure2(debounceTime, this, imContext, mChatMessageViewModelDelegate))
        mbinding.deleteCancel.setOnClickListener(IMDelMessageOptFragmentIMInitViewInlinedClickDefaultClosure3(debounceTime, this))

    }

    /**
     * The callback is invoked and cleared here first, so the dismiss call below finds it null and
     * does not run it again.
     */
    internal fun onFinish(){
        hideLoading()
        onDismiss?.invoke()
        onDismiss = null
        dismiss()
    }

    private fun initPrams(
        chatId: String, mids: List<String>? = null, isChatPage: Boolean = false, isSelectPlane: Boolean = false, canDeleteAll: Boolean = false, onDismiss: (() -> Unit)? = null, oss: OSS?, imContext: IMSdk.IMSDKContext
    ) {
        this.isChatPage = isChatPage
        this.isSelectPlane = isSelectPlane
        this.canDeleteAll = canDeleteAll
        this.chatId = chatId
        this.onDismiss = onDismiss
        this.mids = mids ?: arrayListOf()
        this.mimContext = imContext
        this.oss = oss
        // A caller that did not mark a selection is still treated as multi-select when more than
        // one id is given. Two ids set it true; zero or one id leaves it false.
        if (this.isSelectPlane.not()) {
            this.isSelectPlane = this.mids.size > 1
        }
    }

    companion object {
        /**
         * @param mids 消息id集合，为空时撤回自己的全部消息
         */
        fun newInstance(
            chatId: String, mids: List<String>? = null, isChatPage: Boolean = false, isSelectPlane: Boolean = false, canDeleteAll: Boolean = false, onDismiss: (() -> Unit)? = null, oss: OSS?, imContext: IMSdk.IMSDKContext
        ): IMDelMessageOptFragmentIM {
            // The bundle stays empty. All setup lives only in the fields set by initPrams.
            val args = Bundle()
            val fragment = IMDelMessageOptFragmentIM()
            fragment.arguments = args
            fragment.initPrams(chatId, mids, isChatPage, isSelectPlane, canDeleteAll, onDismiss, oss, imContext)
            return fragment
        }
    }
}
