package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 多选模式下盖在消息上的透明层，点击即选中/取消选中该消息
 */
class IMChatSelectTransBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)
