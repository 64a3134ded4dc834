/*
 * Feeds raw MotionEvents straight to onTouchEvent on a 400×40 IMVoiceTouchSeekBar with max 100.
 * The test checks that a tap only fires the click listener, and that a drag changes progress
 * without firing it.
 */
package com.im.sdk.view.message.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.im.sdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// 语音进度条：轻点只回调点击，横向拖动才改变进度
@RunWith(RobolectricTestRunner::class)
class IMVoiceTouchSeekBarTest {

    private fun seekBar(): IMVoiceTouchSeekBar {
        // The bar is built with a themed context for the style its attributes need.
        val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.TransparentBottomSheetDialogTheme)
        return IMVoiceTouchSeekBar(ctx).apply {
            max = 100
            measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
            layout(0, 0, 400, 40)
        }
    }

    private fun IMVoiceTouchSeekBar.touch(action: Int, x: Float) {
        val t = SystemClock.uptimeMillis()
        // The down time and event time are equal, and y is 20, the bar's vertical middle.
        onTouchEvent(MotionEvent.obtain(t, t, action, x, 20f, 0))
    }

    @Test
    fun tapClicksWithoutSeekingAndDragSeeks() {
        val bar = seekBar()
        var clicks = 0
        bar.setClickListener { clicks++ }
        bar.touch(MotionEvent.ACTION_DOWN, 300f)
        bar.touch(MotionEvent.ACTION_UP, 300f)
        assertEquals(1, clicks)
        // A tap at x=300 leaves progress at 0.
        assertEquals(0, bar.progress)

        bar.touch(MotionEvent.ACTION_DOWN, 10f)
        bar.touch(MotionEvent.ACTION_MOVE, 300f)
        bar.touch(MotionEvent.ACTION_UP, 300f)
        assertEquals(1, clicks)
        // The drag ends at x=300 of 400, about 75 of 100, and does not count as a click.
        assertTrue(bar.progress > 50)
    }
}
