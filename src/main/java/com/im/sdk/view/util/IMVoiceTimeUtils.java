/*
 * Splits a second count into hours, minutes and seconds held in public fields of a new instance.
 * timeSpanToNow first measures the seconds from a "yyyy-MM-dd HH:mm:ss" string, read in the
 * default time zone, up to now.
 */
package com.im.sdk.view.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音/播放计时：时间差与时分秒拆分
 */
public class IMVoiceTimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    public long mNowTime;
    public long mDiffSecond;
    public long mSpanHour;
    public long mSpanMinute;
    public long mSpanSecond;

    /** 秒数拆成时分秒 */
    public static IMVoiceTimeUtils timeSpanSecond(long second) {
        IMVoiceTimeUtils ts = new IMVoiceTimeUtils();
        // Negative input is clamped to 0. Example: 3725 gives 1 hour, 2 minutes, 5 seconds.
        long s = Math.max(second, 0);
        ts.mDiffSecond = s;
        ts.mSpanHour = s / 3600;
        ts.mSpanMinute = s / 60 % 60;
        ts.mSpanSecond = s % 60;
        return ts;
    }

    /** 从 time（FORMAT 格式，空则为现在）到现在的秒数 */
    public static IMVoiceTimeUtils timeSpanToNow(String time) {
        long now = System.currentTimeMillis();
        long from = now;
        if (time != null && !time.isEmpty()) {
            try {
                // A string that fails to parse leaves from at now, giving a span of 0. Text after
                // a parsable prefix is ignored.
                from = new SimpleDateFormat(FORMAT, Locale.US).parse(time).getTime();
            } catch (ParseException ignored) {
            }
        }
        IMVoiceTimeUtils ts = timeSpanSecond((now - from) / 1000);
        // mNowTime is set only on this path; timeSpanSecond leaves it at 0.
        ts.mNowTime = now;
        return ts;
    }

    public static String getTimeStrFromMillis(long millis) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(millis));
    }
}
