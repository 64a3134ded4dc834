/*
 * Applies a loaded UserInfo to a moment cell. It copies the avatar URL, bucket id and size into
 * the cell's public fields, then loads the avatar into imgAvatar through the cell's OSS and SDK
 * context, and finally sets the display name.
 */
package com.im.sdk.view.message.cellview

import android.widget.TextView
import com.im.sdk.R
import com.im.sdk.logic.info.UserInfo
import com.im.sdk.view.image.IMImageView
import kotlinx.coroutines.CoroutineScope

/**
 * Update the UI related to the userinfo
 */
internal class IMMomentMessageCellViewBindUserInfoClosure1x1(
    private val cellView: IMMomentMessageCellView,
    private val userInfo: UserInfo?,
    private val uid: String,
) : suspend (CoroutineScope) -> Unit {

    /**
     * A null userInfo is still applied. The fields reset to an empty string or 0, an empty URL is
     * loaded, and the name text becomes null, which clears whatever the recycled cell showed
     * before.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 头像的处理
        cellView.avatarUrl = userInfo?.avatar ?: ""
        cellView.bucketId = userInfo?.avatarInfo?.bucketId ?: ""
        cellView.width = userInfo?.avatarInfo?.width ?: 0
        cellView.height = userInfo?.avatarInfo?.height ?: 0

        // 加载头像
        cellView.itemView.findViewById<IMImageView>(R.id.imgAvatar)?.load(cellView.avatarUrl)
            ?.setResourcesId(uid)
            ?.originSize(
                userInfo?.avatarInfo?.width ?: 0,
                userInfo?.avatarInfo?.height ?: 0
            )
            ?.defaultStrategy(
                userInfo?.avatarInfo?.bucketId,
                userInfo?.avatarInfo?.width,
                userInfo?.avatarInfo?.height
            )
            ?.showImage(cellView.oss, cellView.imContext)

        // 加载名字
        cellView.itemView.findViewById<TextView>(R.id.tvName).text = userInfo?.showName
    }
}
