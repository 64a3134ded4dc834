/*
 * Refreshes conversation rows after user or contact events. It walks every conversation item and
 * picks out those whose last-message sender, single-chat target or group chatId appears in
 * eventUids. For the single-chat and group-id matches, it reloads profile data into the item. Each
 * match then hands the item's position to a follow-up closure that runs on the main dispatcher.
 * Each withContext suspends until its closure finishes, so items are handled one at a time in list
 * order, and any exception ends the walk with only a log entry.
 */
package com.im.sdk.view

import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.utils.IMLogUtils
import com.im.sdk.id.ChatId
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 更新联系人会话信息
 *
 * @param currentConversationList 当前的会话列表。
 * @param eventUids 相关用户或群组的唯一标识符列表。
 */
internal class ConversationViewSetupUserEventOnUpdateContactClosure1x1(
    private val currentConversationList: MutableList<Any?>,
    private val eventUids: MutableList<String>,
    private val conversationView: ConversationView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            currentConversationList.forEach { itemVo ->
                if (itemVo !is IMConversationVo) return@forEach
                // indexOf returns the first equal element, so an item that appears twice in the
                // list is always reported at its first position.
                val index = currentConversationList.indexOf(itemVo)
                // The three checks are independent, not else-if, so a group item whose last sender
                // and chatId are both in eventUids runs two main-thread closures.
                if (ChatId.isGroup(itemVo.onlyTwo) && eventUids.contains(
                        itemVo.lastImMessage?.uid
                    )
                ) {
                    withContext(
                        Dispatchers.Main,
                        ConversationViewSetupUserEventOnUpdateContactClosure1x1x1(
                            itemVo,
                            conversationView,
                            index
                        )
                    )
                }
                if (ChatId.isSingle(itemVo.onlyTwo) && eventUids.contains(itemVo.targetUid)) {
                    val userInfo =
                        IMUserManager.getUserInfo(itemVo.targetUid, conversationView.mIMConversationViewModel.imSdk.imContext)
                    // When no user info is found, avatar becomes null and name and groupName
                    // become empty strings rather than keeping their old values.
                    itemVo.avatar = userInfo?.avatarInfo
                    itemVo.name = userInfo?.getConversionName(conversationView.mIMConversationViewModel.imUiSetting.iMConversationNameLoadingType).orEmpty()
                    itemVo.groupName = userInfo?.showGroupName.orEmpty()
                    // The local avatar path is built from the avatar's text and file type, and
                    // both arguments are null when the lookup found nothing.
                    itemVo.avatarUrl = AvatarThumb.getAvatarLocalPath(
                        userInfo?.avatarInfo?.text,
                        userInfo?.avatarInfo?.fileType
                    )
                    withContext(
                        Dispatchers.Main,
                        ConversationViewSetupUserEventOnUpdateContactClosure1x1x2(userInfo, conversationView, index)
                    )
                }
                // This branch matches the single-chat update, but it looks the info up by the
                // group's chatId through the conversation manager.
                if (ChatId.isGroup(itemVo.onlyTwo) && eventUids.contains(itemVo.chatId)) {
                    val userInfo =
                        IMConversationManager.getConversationUserInfo(itemVo.chatId, conversationView.mIMConversationViewModel.imSdk.imContext)
                    itemVo.avatar = userInfo?.avatarInfo
                    itemVo.name = userInfo?.getConversionName(conversationView.mIMConversationViewModel.imUiSetting.iMConversationNameLoadingType).orEmpty()
                    itemVo.groupName = userInfo?.showGroupName.orEmpty()
                    itemVo.avatarUrl = AvatarThumb.getAvatarLocalPath(
                        userInfo?.avatarInfo?.text,
                        userInfo?.avatarInfo?.fileType
                    )
                    withContext(
                        Dispatchers.Main,
                        ConversationViewSetupUserEventOnUpdateContactClosure1x1x3(userInfo, conversationView, index)
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            // The catch wraps the whole loop, so a failure on one item leaves every later item
            // unrefreshed.
            e.printStackTrace()
            IMLogUtils.getInstance().w(conversationView.TAG, e.toString(), true)
        }
    }
}
