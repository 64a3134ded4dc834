/*
 * Shows a red-packet message as a fixed-size card. The constructor inflates the card's binding
 * into this view, onFinishInflate sizes it when it comes from XML, and bind fills it per message.
 * bind sets a themed two-colour border, the blessing text and a fixed title; chatId is only
 * logged.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.im.sdk.R
import com.im.sdk.databinding.ImViewItemMessageRedPacketBinding
import com.im.sdk.logic.content.IMRedPacketMessageContent
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils

class IMRedPacketMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {

    private val mBinding: ImViewItemMessageRedPacketBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        mBinding = ImViewItemMessageRedPacketBinding.inflate(layoutInflater, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Safe calls skip the resize when no layout params exist yet; the card is then 220 by 95
        // dp whatever the XML says.
        layoutParams?.width = 220f.dpToPx()
        layoutParams?.height = 95f.dpToPx()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


    fun bind(content: IMRedPacketMessageContent?, chatId: String?) {
        Log.e("TAG", "bind: " + chatId)
        val innerStrokeColor = IMThemeUtils.getInstance().colorModel.chatDetailMediaInnerBorderColor
        val outColor = IMThemeUtils.getInstance().colorModel.chatDetailMediaOuterBorderColor
        // Inner and outer border colours are read from the theme on each bind, so a theme change
        // shows up on the next bind.
        val drawableNormal = DrawableUtils.bgMediaMessageOutLine(innerStrokeColor, outColor)
        mBinding.root.background = drawableNormal

        // A blank blessing such as "  " becomes ""; a null content or blessing passes null, which
        // TextView shows as empty.
        mBinding.tvMessageRedPacketBlessing.text =
            if (content?.bless?.isBlank() == true) "" else content?.bless
        mBinding.tvMessageRedPacketStatus.text = context.getString(R.string.string_red_packet_title)

    }

    /**
     * Holds a red packet's trade number, status and chat id, each defaulting to an empty string.
     */
    inner class RedPacketTag(
        var outTradeNo: String? = "",
        var status: String = "",
        var chatId: String? = ""
    )
}
