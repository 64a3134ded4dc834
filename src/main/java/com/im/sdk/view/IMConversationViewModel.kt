package com.im.sdk.view

import androidx.lifecycle.ViewModel
import com.im.sdk.IMSdk
import com.im.sdk.config.IMUiSetting
import com.im.sdk.view.selector.Selector
import com.im.sdk.view.vo.IMConversationVo

/**
 * 会话列表的 ViewModel（第一部分：选择器选出的会话id与排序；列表操作随会话列表页补上）
 */
class IMConversationViewModel private constructor(
    internal var selector: Selector,
    val imUiSetting: IMUiSetting,
    val imSdk: IMSdk,
    val imDelegate: IMSdk.IMDelegate?
) : ViewModel() {
    // 当前选择器选出的会话id
    internal var currentChatIds: MutableList<String> = mutableListOf()

    // 置顶的在前（置顶时间倒序），其余按会话时间倒序
    internal val sort: Comparator<IMConversationVo> =
        compareByDescending<IMConversationVo> { it.topTimeStamp }.thenByDescending { it.dateUpdated }

    internal suspend fun getChatIds() {
        currentChatIds = selector.select(imSdk.imContext)?.toMutableList() ?: mutableListOf()
    }

    companion object {
        internal fun create(selector: Selector, imUiSetting: IMUiSetting, imSdk: IMSdk, imDelegate: IMSdk.IMDelegate?) =
            IMConversationViewModel(selector, imUiSetting, imSdk, imDelegate)
    }
}
