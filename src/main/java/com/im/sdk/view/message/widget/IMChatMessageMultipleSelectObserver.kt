/*
 * Keeps one shared multi-select state for chat messages and ties its reset to a page lifecycle.
 * setup clears the state and registers an observer whose onDestroy clears it again. The nested
 * singleton holds the enable flag with its enable time, the list of selected message views, and
 * the wiring of a bottom operator view whose delete and forward actions hand filtered copies of
 * the selection to callbacks. Before forwarding, filterDb drops selected entries that the message
 * store no longer returns.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.view.dialog.IMDialogCommon
import com.im.sdk.view.ext.visible
import com.im.sdk.view.vo.IMMessageVo
import razerdp.widget.QuickPopup

/**
 * 聊天消息多选状态，页面销毁时清空
 */
class IMChatMessageMultipleSelectObserver : DefaultLifecycleObserver {
    companion object {
        /**
         * 在生命周期里调用[setup]方法与对应生命周期绑定
         */
        fun setup(lifecycle: Lifecycle) {
            // Clearing before adding the observer means any selection left behind by an earlier
            // page is gone when the new page starts.
            ChatMessageMultipleSelect.clear()
            lifecycle.addObserver(IMChatMessageMultipleSelectObserver())
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        ChatMessageMultipleSelect.clear()
    }

    /**
     * As a Kotlin object this is a single instance for the whole process, so every page reads and
     * writes the same flag and list.
     */
    object ChatMessageMultipleSelect {
        /**
         * 是否开启多选状态
         */
        @get:JvmName("isEnableMultipleSelect")
        var enableMultipleSelect: Boolean = false
            set(value) {
                field = value
                // The time is stamped only on enabling; setting false leaves the old stamp in
                // place.
                if (value) {
                    enableTime = System.currentTimeMillis()
                }
            }
        /**
         * Stays 0 until the first enable, so isHaveAnimation returns false before that.
         */
        private var enableTime = 0L

        /**
         * 多选的message
         */
        internal val selectMessageList = mutableListOf<IMMessageVo>()

        fun maxLimit(): Boolean {
            // True once the list holds 1000 items. With 999 selected it returns false, one more
            // may be added, and the next call shows the toast and returns true. select does not
            // check this itself.
            return if (selectMessageList.size >= 1000) {
                ToastUtils.showShort(R.string.select_max, 1000)
                true
            } else {
                false
            }
        }

        /**
         * 多选的message被选中
         */
        fun select(message: IMMessageVo) {
            // Appends even when the same message is already in the list.
            selectMessageList.add(message)
        }

        /**
         * 多选的message被取消选中
         */
        fun unSelect(message: IMMessageVo) {
            // Removes only the first element equal to the argument, by IMMessageVo equality.
            selectMessageList.remove(message)
        }

        /**
         * 多选的message被取消选中
         */
        fun unSelect(mid: String) {
            // Rebuilds the list without every entry whose mid equals the argument. Entries with a
            // null mid never match and are kept.
            selectMessageList.filter {
                it.mid != mid
            }.toMutableList().apply {
                selectMessageList.clear()
                selectMessageList.addAll(this)
            }
        }

        /**
         *
         * @return List<IMMessageVo> 获取选中的message列表
         */
        val allSelectMessages: List<IMMessageVo>
            get() = selectMessageList

        /**
         * 被选中的消息[message]是否存在
         */
        fun contains(message: IMMessageVo): Boolean {
            return selectMessageList.contains(message)
        }

        /**
         * 开启状态是否包含动画
         */
        fun isHaveAnimation(): Boolean {
            // True for 300 ms after enabling. If enabled at 10000, a check at 10250 gives 250 <
            // 300, so true. A check at 10300 gives false.
            return System.currentTimeMillis() - enableTime < 300
        }

        /**重新设置为初始化选择列表*/
        fun resetSelectList() {
            selectMessageList.clear()
        }

        fun clear() {
            enableMultipleSelect = false
            selectMessageList.clear()
            // The dismiss listener is detached first, so the dismiss call below does not run it.
            mQuickPopup?.onDismissListener = null
            mQuickPopup?.dismiss()
            mQuickPopup = null
        }


        /**转发前过滤数据库中是否还存在--不存在的message不能转发*/
        internal suspend fun filterDb(imContext: IMSdk.IMSDKContext) {
            // The loop walks a mapped copy of the mids, so unSelect rebuilding the backing list
            // inside the loop does not disturb the iteration.
            allSelectMessages.map {
                it.mid ?: ""
            }.forEach { mid ->
                val forwardMessage: IMMessage =
                    IMMessageManager.instance.queryMessagesByMid(mid, imContext)
                // A stored message whose returned mid is empty counts as gone, and every selected
                // entry with that mid is removed.
                if (forwardMessage.mid.isEmpty()) {
                    unSelect(mid)
                }
            }
        }

        fun show() {

        }

        /**
         * 显示底部局部view
         */
        fun show(
            selectView: IMSelectMessageOperatorView,
            isForwardEnable: Boolean = true,//是否允许转发
            onDelete: (MutableList<IMMessageVo>) -> Unit,
            onForward: (MutableList<IMMessageVo>) -> Unit,
        ) {
            selectView.visible()
            selectView.setOnDelMessageClick(object : IMSelectMessageOperatorView.OnDelMessageClick {
                override fun onDel() {
                    // Builds a new list of only the deletable entries and does nothing when none
                    // qualify.
                    val delList = selectMessageList.filter { it.canDelete() }.toMutableList()
                    if (delList.isNotEmpty()) {
                        onDelete.invoke(delList)
                    }
                }

            })
            selectView.setOnForwardMessageClick(object :
                IMSelectMessageOperatorView.OnForwardMessageClick {
                override fun onForward() {
                    // When forwarding is disabled the click is ignored.
                    if (!isForwardEnable) return
                    val forwardList = selectMessageList.filter { it.canForward() }.toMutableList()
                    if (forwardList.isNotEmpty()) {
                        onForward.invoke(forwardList)
                    }
                }
            })
        }

        private var mQuickPopup: QuickPopup? = null

        /**
         * 显示删除提示
         */
        private fun showDeleteTips(context: Context, onDelete: (void: MutableList<IMMessageVo>) -> Unit, onClear: () -> Unit) {
            val deleteDialog = IMDialogCommon(context)
            deleteDialog.setConfirmTextColor(R.color.theme_color_red)
            deleteDialog.setCancelClickListener {

            }
            // The selection is filtered when confirm is pressed, not when the dialog opens. If
            // nothing is deletable, onClear runs instead of onDelete.
            deleteDialog.setConfirmClickListener {
                val forwardMessageList = selectMessageList.filter { it.canDelete() }
                if (forwardMessageList.isNotEmpty()) {
                    onDelete(forwardMessageList.toMutableList())
                }else{
                    onClear()
                }
            }
            deleteDialog.show(
                context.getString(R.string.operate_fail),
                null,
                context.getString(R.string.string_ok)
            )
        }

        /**
         * 显示转发提示
         */
        private fun showForwardTips(
            context: Context,
            onForward: (void: MutableList<IMMessageVo>) -> Unit,
            onClear:()->Unit
        ) {
            val deleteDialog = IMDialogCommon(context)
            deleteDialog.setConfirmTextColor(R.color.theme_color_red)
            deleteDialog.setCancelClickListener {

            }
            // Same flow as the delete tip, using canForward. An empty result calls onClear.
            deleteDialog.setConfirmClickListener {
                val forwardMessageList = selectMessageList.filter { it.canForward() }
                if (forwardMessageList.isNotEmpty()) {
                    onForward(forwardMessageList.toMutableList())
                }else{
                    onClear()
                }
            }
            deleteDialog.show(
                "",
                null,
                context.getString(R.string.string_ok)
            )
        }
    }

}
