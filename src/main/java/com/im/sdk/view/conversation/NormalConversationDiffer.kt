/*
 * Compares IMConversationVo items for a RecyclerView list diff. Items match by chatId, and
 * contents match when aChatId, lastMid, dateUpdated, topTimeStamp, onlyTwo, the last message
 * status, targetUid and content are all equal. For a changed item, a Bundle keyed by what changed
 * lets the binder refresh only those parts. DiffUtil calls getChangePayload only for pairs that
 * pass areItemsTheSame and fail areContentsTheSame.
 */
package com.im.sdk.view.conversation

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.im.sdk.view.vo.IMConversationVo

class NormalConversationDiffer :  DiffUtil.ItemCallback<IMConversationVo>() {

    override fun areItemsTheSame(oldItem: IMConversationVo, newItem: IMConversationVo): Boolean {
        //判断两个对象是否是相同的item
        return oldItem.chatId == newItem.chatId
    }

    override fun areContentsTheSame(
        oldItem: IMConversationVo, newItem: IMConversationVo
    ): Boolean {
        //判断两个item是否包含相同的数据
        return (newItem.aChatId  == oldItem.aChatId
                && newItem.lastMid == oldItem.lastMid
                && newItem.dateUpdated == oldItem.dateUpdated
                && newItem.topTimeStamp == oldItem.topTimeStamp
                && newItem.onlyTwo == oldItem.onlyTwo
                && newItem.lastImMessage?.status == oldItem.lastImMessage?.status
                && newItem.targetUid == oldItem.targetUid)
                && newItem.content == oldItem.content
    }

    /**
     * 返回变化字段组成的Bundle，用于局部刷新；没有变化时返回null
     * */
    override fun getChangePayload(oldItem: IMConversationVo, newItem: IMConversationVo): Any? {
        val payload = Bundle()
        // Any change to the last message id, its status or the update time stores the whole new
        // item under "lastMessage", so the cast needs IMConversationVo to implement Parcelable.
        if (newItem.lastMid != oldItem.lastMid || newItem.lastImMessage?.status != oldItem.lastImMessage?.status || newItem.dateUpdated != oldItem.dateUpdated) {
            payload.putParcelable("lastMessage", newItem as Parcelable)
        }
        // A change to onlyTwo is reported only through the "userId" key, which carries targetUid.
        if (newItem.targetUid != oldItem.targetUid || newItem.onlyTwo != oldItem.onlyTwo) {
            payload.putString("userId", newItem.targetUid)
        }
        if (newItem.aChatId != oldItem.aChatId) {
            payload.putString("aChatId", newItem.aChatId)
        }
        if (newItem.topTimeStamp != oldItem.topTimeStamp) {
            payload.putLong("isTop", newItem.topTimeStamp)
        }

        if (newItem.content != oldItem.content) {
            payload.putString("content", newItem.content)
        }

        // Null makes DiffUtil rebind the item without a payload. Every field compared in
        // areContentsTheSame maps to a key above, so a call after a content mismatch gives a
        // non-empty bundle.
        return if (payload.size() == 0) null else payload
    }
}
