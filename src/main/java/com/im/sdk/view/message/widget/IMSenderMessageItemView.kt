/*
 * Constraint layout that inflates the sender message row. If the messageContainerView attribute
 * names a layout, it inflates that layout and adds it to the imMessageContainerView group.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.im.sdk.R

/**
 * 自己发送的消息条目：头像、昵称、多选框与中间容器，中间容器的布局由 messageContainerView 属性指定
 */
class IMSenderMessageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_im_sender_message, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.MessageItemView, defStyleAttr, 0).apply {
            try {
                // 0 means the attribute is unset, and the container then stays empty.
                val messageContainerViewId = getResourceId(R.styleable.MessageItemView_messageContainerView, 0)
                if (messageContainerViewId > 0) {
                    // This view is passed as the inflation parent, so the added root gets layout
                    // params built for this ConstraintLayout, not for the container.
                    findViewById<ViewGroup>(R.id.imMessageContainerView).addView(
                        LayoutInflater.from(context).inflate(messageContainerViewId, this@IMSenderMessageItemView, false)
                    )
                }
            } finally {
                // Called in finally so the TypedArray is returned even if inflation throws.
                recycle()
            }
        }
    }
}
