package com.im.sdk.view.conversation

import android.content.Context
import android.util.AttributeSet

/**
 * 侧滑菜单里的会话项（item_im_holder_conversation）
 */
class IMHolderConversationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IMItemConversationView(context, attrs, defStyleAttr)
