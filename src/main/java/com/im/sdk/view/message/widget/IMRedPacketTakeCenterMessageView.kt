/*
 * Renders a centered red-packet notice inside a chat list item and reports status changes and taps
 * to a chat delegate. bind first checks the view's tag, which caches the last built text with its
 * record id, and reuses that text when the record id matches. Otherwise setShowText resolves the
 * message text on an IO coroutine tied to the hosting lifecycle, swaps a gift placeholder for a
 * colored label, and passes the result to showText on the main thread. The bindSeq counter is
 * shared between bind and that coroutine, so a result that arrives after the view has been rebound
 * is dropped. Each bind also installs a new debounced click listener.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ImViewItemMessageRedPacketTakeCenterBinding
import com.im.sdk.logic.content.IMRedPacketCenterMessageContent
import com.im.sdk.view.ChatView
import com.im.sdk.view.ext.visible
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IMRedPacketTakeCenterMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val mBinding: ImViewItemMessageRedPacketTakeCenterBinding

    /**
     * Incremented on every bind, and setShowText applies its result only if no later bind has run
     * since; e.g. bind A sets 1 and bind B sets 2, so A's text arriving with seq 1 is discarded.
     */
    private var bindSeq = 0

    init {
        mBinding = ImViewItemMessageRedPacketTakeCenterBinding.inflate(
            LayoutInflater.from(
                context
            ), this
        )
    }

    /**
     * Cache entry kept in the view's tag, pairing the record id the text was built for with the
     * finished styled text, so rebinding the same record skips the IO lookup.
     */
    inner class RedPacketTakeCenterContent {
        var recordId: String = ""
        var contentText: SpannableStringBuilder? = null
    }

    internal fun bind(
        message: IMMessageVo?,
        chatId: String?,
        imContext: IMSdk.IMSDKContext,
        delegate: ChatView.ChatDelegate? = null,
        userDelegate: IMSdk.IMDelegate? = null
    ) {
        // Bumped before any other work so that any setShowText still pending for an earlier
        // message no longer matches.
        bindSeq++
        val centerContent = tag
        val redPacketContent = message?.imRedPacketCenterMessageContent

        if (centerContent is RedPacketTakeCenterContent) {
            // A cache hit needs the same record id; a different record, null message content or a
            // tag of another type all fall through to setShowText.
            if (centerContent.recordId == redPacketContent?.recordId) {
                // A blank cached text is rebuilt rather than shown.
                if (!centerContent.contentText.isNullOrBlank()) {
                    showText(centerContent.contentText)
                } else {
                    setShowText(redPacketContent, chatId, imContext, userDelegate)
                }
            } else {
                setShowText(redPacketContent, chatId, imContext, userDelegate)
            }
        } else {
            setShowText(redPacketContent, chatId, imContext, userDelegate)
        }
        // Called on every bind, cached or not, passing empty strings when the message or its
        // content is null.
        delegate?.onRedPacketStatusChange(
            message?.amid ?: "", redPacketContent?.outTradeNo ?: ""
        )
        // Each bind replaces the previous listener, so a click reports the amid and outTradeNo of
        // the message currently bound.
        mBinding.tvRedPacketTakeCenterBox.setOnClickListener(object : View.OnClickListener {
            private val debounceTime = 400L
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                if (this.debounceTime == 0L) {
                    delegate?.onRedPacketNoticeMessageClick(
                        message?.amid ?: "", redPacketContent?.outTradeNo ?: ""
                    )
                    return
                }
                if (SystemClock.elapsedRealtime() - lastClickTime > this.debounceTime) {
                    delegate?.onRedPacketNoticeMessageClick(
                        message?.amid ?: "", redPacketContent?.outTradeNo ?: ""
                    )
                }
                // Updated even when a click is suppressed, so steady tapping faster than every 400
                // ms fires only once: taps at t, t+300 and t+600 fire at t only.
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
    }

    /**
     * Builds the styled text off the main thread and applies it only if this view has not been
     * rebound meanwhile, then stores it in the tag for bind to reuse.
     */
    private fun setShowText(
        content: IMRedPacketCenterMessageContent?,
        chatId: String?,
        imContext: IMSdk.IMSDKContext,
        delegate: IMSdk.IMDelegate? = null
    ) {
        // Cleared first so the previous message's text is not visible while the new text loads.
        mBinding.tvRedPacketTakeCenter.text = ""
        // Captured before launching so the main-thread check below can compare it against the
        // counter as it stands when the result is ready.
        val seq = bindSeq
        val scope = context
        // If the context is not a LifecycleOwner, no coroutine runs and the text stays empty.
        if (scope is LifecycleOwner) {
            scope.lifecycleScope.launch(Dispatchers.IO) {
                val contentText = content?.getRedPacketTextContent(chatId, imContext, delegate)
                // Placeholders are checked in order from gift1 to gift4, and only the first kind
                // found is replaced; e.g. "A @{gift1} B" splits into "A " and " B" around the
                // colored gift label. Only the parts before and after the first occurrence are
                // kept.
                val showText: SpannableStringBuilder = if (contentText?.contains("@{gift1}") == true) {
                    val aimShowText = contentText.split("@{gift1}")
                    SpanUtils()
                        .append(
                            aimShowText.getOrNull(
                                0
                            ) ?: ""
                        )
                        .append(StringUtils.getString(R.string.string_red_packet_gift_1))
                        .setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.c_5e53
                            )
                        )
                        .append(
                            aimShowText.getOrNull(
                                1
                            ) ?: ""
                        )
                        .create()
                } else if (contentText?.contains("@{gift2}") == true) {
                    val aimShowText = contentText.split("@{gift2}")
                    SpanUtils()
                        .append(
                            aimShowText.getOrNull(
                                0
                            ) ?: ""
                        )
                        .append(StringUtils.getString(R.string.string_red_packet_gift_2))
                        .setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.c_5e53
                            )
                        )
                        .append(
                            aimShowText.getOrNull(
                                1
                            ) ?: ""
                        )
                        .create()
                } else if (contentText?.contains("@{gift3}") == true) {
                    val aimShowText = contentText.split("@{gift3}")
                    SpanUtils()
                        .append(
                            aimShowText.getOrNull(
                                0
                            ) ?: ""
                        )
                        .append(StringUtils.getString(R.string.string_red_packet_gift_3))
                        .setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.c_5e53
                            )
                        )
                        .append(
                            aimShowText.getOrNull(
                                1
                            ) ?: ""
                        )
                        .create()
                } else if (contentText?.contains("@{gift4}") == true) {
                    val aimShowText = contentText.split("@{gift4}")
                    SpanUtils()
                        .append(
                            aimShowText.getOrNull(
                                0
                            ) ?: ""
                        )
                        .append(StringUtils.getString(R.string.string_red_packet_gift_4))
                        .setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.c_5e53
                            )
                        )
                        .append(
                            aimShowText.getOrNull(
                                1
                            ) ?: ""
                        )
                        .create()
                } else {
                    // The fallback always appends the colored title: it takes the place of
                    // "@{gift}" when that placeholder is present. Without it, the whole text comes
                    // first and the title follows at the end; a null text yields the title alone.
                    val aimShowText = contentText?.split("@{gift}")
                    SpanUtils()
                        .append(
                            aimShowText?.getOrNull(
                                0
                            ) ?: ""
                        )
                        .append(StringUtils.getString(R.string.string_red_packet_title))
                        .setForegroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.c_5e53
                            )
                        )
                        .append(
                            aimShowText?.getOrNull(
                                1
                            ) ?: ""
                        )
                        .create()
                }
                // The cache entry is built here but stored in the tag only on the main thread and
                // only if still current.
                val centerContent = RedPacketTakeCenterContent()
                centerContent.recordId = content?.recordId ?: ""
                centerContent.contentText = showText
                withContext(Dispatchers.Main) {
                    // A mismatch means bind ran again for another message, so both the text and
                    // the cache entry are dropped.
                    if (seq == bindSeq) {
                        showText(showText)
                        tag = centerContent
                    }
                }
            }
        }
    }

    /**
     * Shows the tag icon and the text in the theme's transparent chat color; used directly for
     * cached text and by setShowText after a fresh build. A leftover placeholder can come from
     * text holding two kinds, such as gift1 and gift2, where only the first kind was replaced.
     */
    fun showText(contentText: SpannableStringBuilder?) {
        mBinding.ivRedPacketTakeCenterTag.visible()
        // Text that still holds an unresolved placeholder is shown as an unknown message
        if (contentText?.contains("@{") == true) {
            // This path returns before the theme color is set, so the text keeps whatever color it
            // already had.
            mBinding.tvRedPacketTakeCenter.text = StringUtils.getString(R.string.unknown_message)
            return
        }
        mBinding.tvRedPacketTakeCenter.text = contentText
        mBinding.tvRedPacketTakeCenter.setTextColor(
            IMThemeUtils.instance.colorModel.chatDetailTransparentTextColor
        )
    }
}
