/*
 * Checks that representative view bindings inflate under the SDK's transparent bottom-sheet theme:
 * a message cell, a conversation item, a dialog and a media-preview layout, with one extra
 * structural check on the cell.
 */
package com.im.sdk.databinding

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import com.im.sdk.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// 每种布局 inflate 一次：bind() 找不到 id 或类型不符就会抛异常
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    /**
     * The theme wrapper supplies the style attributes these layouts resolve, rather than the bare
     * application theme.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.TransparentBottomSheetDialogTheme))

    @Test
    fun eachKindOfBindingInflatesWithTheSdkTheme() {
        val cell = ChatImMessageNearbyItemViewBinding.inflate(inflater) // 消息 cell (ConstraintLayout)
        // tvName must be a direct child of the cell's root view, not nested inside another group.
        assertSame(cell.root, cell.tvName.parent)
        ItemImConversationViewBinding.inflate(inflater) // 会话 item
        DialogChatDeleteMessageBinding.inflate(inflater) // 对话框
        LayoutItemCustomVideoPlayExoplayerBinding.inflate(inflater) // 媒体预览 (exoplayer DefaultTimeBar)
    }
}
