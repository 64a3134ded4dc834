/*
 * Formats epoch-millisecond times in the default locale and time zone for chat bubbles, the
 * conversation list and media group titles. IMDateUtils supplies the calendar comparisons that
 * pick the pattern, and formats media durations.
 */
package com.im.sdk.view.time

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 聊天、会话列表、资源列表的时间文案
 */
object IMChatTime {

    /**
     * A new SimpleDateFormat is made per call, so no formatter instance is shared.
     */
    private fun format(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /**
     * 消息气泡里的时间；displayTime 大于 0 时以它为准
     */
    @JvmStatic
    fun getChatTimeSpanString(time: Long, displayTime: Long? = 0L): String =
        format("HH:mm", if ((displayTime ?: 0L) > 0L) displayTime!! else time)

    /**
     * 会话列表：今天 HH:mm，今年 MM-dd，更早 yyyy-MM-dd
     */
    @JvmStatic
    fun getConversationTimeSpanString(time: Long): String = when {
        // The same-day check runs first, so today shows HH:mm. A time earlier this year gives
        // MM-dd.
        IMDateUtils.isSameDay(time, System.currentTimeMillis()) -> format("HH:mm", time)
        IMDateUtils.isSameYear(time, System.currentTimeMillis()) -> format("MM-dd", time)
        else -> format("yyyy-MM-dd", time)
    }

    @JvmStatic
    fun getDetailTimeSpanString(time: Long): String = format("yyyy-MM-dd HH:mm", time)

    /**
     * 资源列表分组标题
     */
    @JvmStatic
    fun getMediaMonth(time: Long): String = format("yyyy-MM", time)
}

object IMDateUtils {

    /**
     * The Calendar uses the default time zone, so day and year boundaries are local.
     */
    private fun cal(time: Long) = Calendar.getInstance().apply { timeInMillis = time }

    @JvmStatic
    fun isSameYear(t1: Long, t2: Long) = cal(t1).get(Calendar.YEAR) == cal(t2).get(Calendar.YEAR)

    @JvmStatic
    fun isSameMonth(t1: Long, t2: Long) = isSameYear(t1, t2) && cal(t1).get(Calendar.MONTH) == cal(t2).get(Calendar.MONTH)

    /**
     * Year plus day-of-year identifies one calendar day.
     */
    @JvmStatic
    fun isSameDay(t1: Long, t2: Long) = isSameYear(t1, t2) && cal(t1).get(Calendar.DAY_OF_YEAR) == cal(t2).get(Calendar.DAY_OF_YEAR)

    /**
     * 毫秒 -> mm:ss（超过一小时 H:mm:ss）
     */
    @JvmStatic
    fun getVideoTimeString(millis: Long): String {
        // Millis are truncated to whole seconds. 3,725,000 gives 1:02:05 and 65,000 gives 01:05.
        val s = millis / 1000
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }
}
