/*
 * Turns moment text into a SpannableStringBuilder whose topic tags and web links carry
 * IMSpecialTextSpanUtil spans, and builds topic titles with an optional hot icon. momentContent
 * scans the same source twice, first for topics and then for URLs. It sets the spans on a builder
 * that holds that text unchanged, so each match index applies to the builder directly. The colors
 * and sizes below are read from resources once, when the object is first used.
 */
package com.im.sdk.view.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.Utils
import com.im.sdk.R
import com.im.sdk.view.link.util.QMUILinkify

import java.util.regex.Pattern

object IMMomentContentUtil {

    /**
     * 动态内容：高亮话题与链接
     *
     * @param source            source
     * @param isShowVideoTag    是否显示 视频标签
     * @param isShowLocationTag 是否显示 定位信息标签
     * @param location          location
     * @return SpannableStringBuilder
     */
    fun momentContent(source: String, isShowVideoTag: Boolean = false, isShowLocationTag: Boolean = false, location: String = ""): SpannableStringBuilder {
        // Empty input returns an empty builder without running either scan.
        if (TextUtils.isEmpty(source)) {
            return SpannableStringBuilder("")
        }
        val spannableString = SpannableStringBuilder(source)
        // A topic is '#' followed by 1 to 51 word characters, hyphens, dots, the listed Turkish
        // letters or code points 4e00 to 9fa5; any other character, such as a space, ends it.
        val pattern = Pattern.compile("#[ığüöçşİĞÜŞÖÇ\\x{4e00}-\\x{9fa5}\\w\\-.]{1,51}")
        val matcher = pattern.matcher(source)
        var specialText = ""
        while (matcher.find()) {
            // 获取匹配后的索引位置
            val start = matcher.start()//起始数
            val end = matcher.end()//结束数
            // 获取当前话题标签
            specialText = source.subSequence(start, end).toString()
            // 这里输入的标签可能会超过 限定字符，则当前话题 不可点击
            if (specialText.length > 51) continue
            // A match is at most 52 characters long, so the length check above skips only a
            // full-length tag: '#' plus 51 letters has length 52 and gets no span.
            val textColorSpan = IMSpecialTextSpanUtil(specialText, topicColor, IMSpecialTextSpanUtil.SPECIAL_TOPIC)
            spannableString.setSpan(textColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // 匹配链接的正则表达式
        val pattern1 = QMUILinkify.WebUrlPattern.WEB_URL
        val matcher1 = pattern1.matcher(source)
        // Links get their own span even where they overlap a topic, since both loops mark the same
        // builder; the final true turns the underline on.
        while (matcher1.find()) {
            // 获取匹配后的索引位置
            val start = matcher1.start()//起始数
            val end = matcher1.end()//结束数
            // 获取当前链接
            specialText = source.subSequence(start, end).toString()
            // 设置 当前文本的显示形式
            val textColorSpan = IMSpecialTextSpanUtil(specialText, linkColor, IMSpecialTextSpanUtil.SPECIAL_LINK, true)
            // 设置 链接显示颜色
            spannableString.setSpan(textColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * 主题名称
     */
    fun topicName(topic: String, isHot: Int): SpannableStringBuilder {
        val spanUtils = SpanUtils()
            .append(topic)
        // Only 1 marks a topic as hot; any other value returns the plain topic text.
        if (isHot == 1) {
            spanUtils.append("  ")
                .appendImage(R.drawable.ic_topic_hot, SpanUtils.ALIGN_CENTER)
        }
        return spanUtils.create()
    }

    /**
     * Utils.getApp() must be usable when the object is first accessed; momentContent reads the
     * topic and link colors from here.
     */
    private val topicColor = ColorUtils.getColor(R.color.text_FFA100) // 话题颜色
    private val linkColor = ColorUtils.getColor(R.color.text_00C6DB) // 链接颜色
    private val nameColor = Color.parseColor("#0BCADE") // 名称颜色
    private val tagColor = Color.parseColor("#0BCADE") // 标签颜色
    private val videoTag = ContextCompat.getDrawable(Utils.getApp(), R.drawable.ic_moment_video_tag) // 视频标签 图标
    private val locationTag = ContextCompat.getDrawable(Utils.getApp(), R.drawable.ic_moment_location_tag) // 定位标签 图标
    private val tagSize = Utils.getApp().resources.getDimensionPixelSize(R.dimen.dp_20) // 标签高度
}
