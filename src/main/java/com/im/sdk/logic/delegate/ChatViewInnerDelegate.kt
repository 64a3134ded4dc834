package com.im.sdk.logic.delegate

/**
 * 聊天页面内部代理接口，继承 GroupMemberChangeDelegate
 */
interface ChatViewInnerDelegate : GroupMemberChangeDelegate {

    /**
     * 群组通知变更回调
     *
     * @param aChatIds 发生变更的会话 ID 列表
     */
    fun onGroupNoticeChange(aChatIds: MutableList<String>)
}
