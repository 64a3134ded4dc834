/*
 * Holds the conversation list's state and turns each chat action into a coroutine on the SDK
 * scope. Each public action builds a closure object from the SDK context and this model, then
 * launches it. These calls therefore return at once, and results arrive later through callbacks.
 * getChatIds asks the current selector for ids, stores them in currentChatIds and pushes a
 * snapshot to onChatIdsChanged. replace hands a new selector to a launched closure.
 */
package com.im.sdk.view

import androidx.lifecycle.ViewModel
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.dto.IMAvatar
import com.im.sdk.view.selector.Selector
import com.im.sdk.view.vo.IMConversationMarker
import com.im.sdk.view.vo.IMConversationSubTitle
import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.launch

/**
 * 会话列表的数据：由 selector 选出会话id，提供置顶、免打扰、标注、副标题、文件夹等操作
 */
class IMConversationViewModel private constructor(
    internal var selector: Selector,
    val imUiSetting: IMUiSetting,
    val imSdk: IMSdk,
    val imDelegate: IMSdk.IMDelegate?
) : ViewModel() {
    companion object {
        /**
         * The only way to build the model, since the constructor is private; it just forwards its
         * arguments.
         */
        internal fun create(
            selector: Selector,
            imUiSetting: IMUiSetting,
            imSdk: IMSdk,
            imDelegate: IMSdk.IMDelegate?
        ): IMConversationViewModel = IMConversationViewModel(selector, imUiSetting, imSdk, imDelegate)
    }

    /**
     * Reports the outcome of muteConversation; code and msg may be null on error.
     */
    interface MuteChatCallBack {
        fun onSucc()
        fun onError(code: Int?, msg: String?)
    }

    // 当前选中的会话id
    internal var currentChatIds: MutableList<String> = mutableListOf()

    // 会话id变化时通知列表
    internal var onChatIdsChanged: ((List<String>) -> Unit)? = null

    // 置顶的在前（按置顶时间），其余按会话时间倒序
    internal val sort: Comparator<IMConversationVo> =
        compareByDescending<IMConversationVo> { it.topTimeStamp }.thenByDescending { it.dateUpdated }

    internal suspend fun getChatIds() {
        // A null result from the selector becomes an empty list, so listeners always receive a
        // list.
        currentChatIds = selector.select(imSdk.imContext)?.toMutableList() ?: mutableListOf()
        // Listeners get a copy, so later changes to currentChatIds do not reach a list they kept.
        onChatIdsChanged?.invoke(currentChatIds.toList())
    }

    /**
     * The answer comes later through onCallBack from the launched closure; passing null is
     * allowed.
     */
    fun getChatIsTop(aChatId: String, onCallBack: ((Boolean) -> Unit)?) {
        imSdk.scope.launch(block = IMConversationViewModelGetChatIsTopClosure(imSdk.imContext, this, aChatId, onCallBack))
    }

    fun muteConversation(aChatId: String, isMute: Boolean, callBack: MuteChatCallBack) {
        imSdk.scope.launch(block = IMConversationViewModelMuteConversationClosure(imSdk.imContext, this, aChatId, isMute, callBack))
    }

    /**
     * Both callbacks default to null, so callers may ignore the outcome.
     */
    fun setChatTop(aChatId: String, onFail: (() -> Unit)? = null, onSuccess: (() -> Unit)? = null) {
        imSdk.scope.launch(block = IMConversationViewModelSetChatTopClosure(imSdk.imContext, this, aChatId, onFail, onSuccess))
    }

    fun setChatCloseTop(aChatId: String, onFail: (() -> Unit)? = null, onSuccess: (() -> Unit)? = null) {
        imSdk.scope.launch(block = IMConversationViewModelSetChatCloseTopClosure(imSdk.imContext, this, aChatId, onFail, onSuccess))
    }

    fun setConversationMarker(list: List<IMConversationMarker>) {
        // When imSdk.mOss is null the call returns without launching anything and without
        // reporting it.
        val oss = imSdk.mOss ?: return
        imSdk.scope.launch(block = IMConversationViewModelSetConversationMarkerClosure(imSdk.imContext, this, list, oss))
    }

    fun removeConversationMarker(aChatIds: Set<String>) {
        imSdk.scope.launch(block = IMConversationViewModelRemoveConversationMarkerClosure(imSdk.imContext, this, aChatIds))
    }

    fun setConversationSubTitle(list: List<IMConversationSubTitle>) {
        imSdk.scope.launch(block = IMConversationViewModelSetConversationSubTitleClosure(imSdk.imContext, this, list))
    }

    fun removeConversationSubTitle(aChatIds: Set<String>) {
        imSdk.scope.launch(block = IMConversationViewModelRemoveConversationSubTitleClosure(imSdk.imContext, this, aChatIds))
    }

    fun setFolder(aChatId: String, name: String, content: String, folderIcon: IMAvatar? = null) {
        // Same guard as setConversationMarker: with no mOss the folder is not set and nothing is
        // reported.
        val oss = imSdk.mOss ?: return
        imSdk.scope.launch(block = IMConversationViewModelSetFolderClosure(imSdk.imContext, this, folderIcon, oss, aChatId, name, content))
    }

    fun removeFolder(aChatId: String) {
        imSdk.scope.launch(block = IMConversationViewModelRemoveFolderClosure(imSdk.imContext, this, aChatId))
    }

    /**
     * Work runs in a launched closure, so any effect of the new selector comes after this returns.
     */
    fun replace(selector: Selector) {
        imSdk.scope.launch(block = IMConversationViewModelReplaceClosure(imSdk.imContext, this, selector))
    }
}
