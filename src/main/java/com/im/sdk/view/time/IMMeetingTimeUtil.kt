/*
 * Formats a meeting duration in milliseconds as a clock-style string, or as a whole-day count with
 * a localized unit once it passes one day.
 */
package com.im.sdk.view.time

import com.blankj.utilcode.util.StringUtils
import com.im.sdk.R
import java.util.concurrent.TimeUnit

/**
 * 会议时间工具类
 */
object IMMeetingTimeUtil {

    fun millis2FitTimeSpan(millis: Long): String {
        // Under one hour only minutes and seconds are shown, e.g. 125000 ms gives 02:05.
        return if ( 0 <= millis && millis < 3600000) {
            val min = (millis / 1000 % 3600 / 60)
            val sec = (millis / 1000 % 60)
            "%02d:%02d".format(min, sec)
        } else if (3600000 <= millis && millis < 86400001) {
            // Covers up to exactly one day, e.g. 86400000 ms gives 24:00:00.
            val hor = millis / 1000 / 3600
            val min = (millis / 1000 % 3600 / 60)
            val sec = (millis / 1000 % 60)
            "%02d:%02d:%02d".format(hor, min, sec)
        } else {
            // Reached for longer spans and negative input; toDays truncates, so 90000000 ms gives
            // 1.
            val oneDayMillis=TimeUnit.DAYS.toMillis(1)
            val day=TimeUnit.MILLISECONDS.toDays(millis)
            if(millis>oneDayMillis){
                day.toString()+" "+StringUtils.getString(R.string.day)
            }else{
                day.toString()+" "+StringUtils.getString(R.string.days)
            }
        }
    }

}
