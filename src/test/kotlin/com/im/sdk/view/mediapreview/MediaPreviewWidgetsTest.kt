/*
 * Robolectric tests for the media-preview pieces. They cover ViewPagerLayoutManager's page
 * selection and scroll lock, and PhotoView's zoom limits and how it claims horizontal scrolling.
 * They also check that IMDialogMediaOperate's argument Bundle survives a Parcel round trip, and
 * that IMFileUtils.isVideo recognises an MP4 by its header bytes. The layout helper gives views a
 * real size without a real screen.
 */
package com.im.sdk.view.mediapreview

import android.graphics.Bitmap
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.im.common.utils.IMFileUtils
import com.im.sdk.R
import com.im.sdk.view.mediapreview.dialog.IMDialogMediaOperate
import com.im.sdk.view.mediapreview.model.MediaActionVo
import com.im.sdk.view.mediapreview.utils.ViewPagerLayoutManager
import com.im.sdk.view.mediapreview.widget.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.runBlocking
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaPreviewWidgetsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Exact measure specs force the view to w×h (100×100 by default) and place it at the origin,
     * so layout managers and image matrices have a real size to work with.
     */
    private fun layout(v: View, w: Int = 100, h: Int = 100) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, w, h)
    }

    // 预览分页：一页一屏，跳到某页后回调选中该页（最后一页 isBottom）
    @Test
    fun pagerSelectsThePageItScrollsTo() {
        // A set-up Activity gives the RecyclerView a window to attach to.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val rv = RecyclerView(activity)
        val selected = mutableListOf<Pair<Int, Boolean>>()
        val manager = ViewPagerLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        manager.setOnViewPagerListener(object : ViewPagerLayoutManager.OnViewPagerListener {
            override fun onInitComplete() {}
            override fun onPageRelease(isNext: Boolean, position: Int) {}
            override fun onPageSelected(position: Int, isBottom: Boolean) { selected += position to isBottom }
            override fun onLayoutComplete() {}
        })
        rv.layoutManager = manager
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(p: ViewGroup, t: Int) = object : RecyclerView.ViewHolder(
                View(p.context).apply { layoutParams = RecyclerView.LayoutParams(-1, -1) }) {}
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, p: Int) {}
            override fun getItemCount() = 3
        }
        activity.setContentView(rv)
        layout(rv)
        // The first layout selects page 0; isBottom is false because two pages follow.
        assertEquals(0 to false, selected.last())
        manager.scrollToPosition(2)
        layout(rv)
        // Selection is reported when scrolling settles, so the idle state is signalled by hand
        // after the jump.
        manager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        assertEquals(2 to true, selected.last())
        // 竖向拖动关闭时禁止横向翻页
        manager.setScrollEnable(false)
        assertFalse(manager.canScrollHorizontally())
    }

    // 放大后图片可拖动，外层分页不能抢走横滑；缩回最小后不再可拖
    @Test
    fun zoomedPhotoKeepsTheSwipe() {
        val photo = PhotoView(context)
        // A 100×50 bitmap in a 100×100 view fits the width at scale 1, so there is nothing to
        // scroll horizontally.
        photo.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))
        layout(photo)
        assertFalse(photo.canScrollHorizontally(1))
        // Zooms around the centre (50, 50) without animation, so the scale applies at once.
        photo.setScale(3f, 50f, 50f, false)
        assertEquals(3f, photo.scale, 0.01f)
        assertTrue(photo.canScrollHorizontally(1) && photo.canScrollHorizontally(-1))
        photo.setScale(10f, 50f, 50f, false)
        assertEquals(3f, photo.scale, 0.01f) // 不超过最大倍数
        photo.setScale(1f, 50f, 50f, false)
        assertFalse(photo.canScrollHorizontally(1))
        // Runs any work the scale changes posted to the main looper.
        ShadowLooper.idleMainLooper()
    }

    // 预览菜单项经对话框的参数 (Bundle) 传过，图标和标题都还在
    @Test
    fun aMenuActionKeepsItsIconAndTitleThroughTheDialogArguments() {
        val args = IMDialogMediaOperate.newInstance(arrayListOf(MediaActionVo().apply { imageRes = R.drawable.ic_more_download; text = "save" })).requireArguments()
        // Writing the Bundle into a Parcel and reading it back forces MediaActionVo through its
        // Parcelable code instead of handing back the same object.
        val parcel = Parcel.obtain().apply { writeBundle(args); setDataPosition(0) }
        val vo = parcel.readBundle(javaClass.classLoader)!!.getParcelableArrayList<MediaActionVo>("data")!!.single()
        assertEquals(R.drawable.ic_more_download to "save", vo.imageRes to vo.text)
    }

    // 下载的视频播放前按文件头认：ftyp 盒长 0x1C 的 MP4 (3gp5)
    @Test
    fun aVideoIsKnownByItsFileHeader() = runBlocking {
        // The 16 zero bytes after the brand pad the file past the header.
        val mp4 = File(context.cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 0x1C) + "ftyp3gp5".toByteArray() + ByteArray(16)) }
        assertTrue(IMFileUtils.isVideo(mp4.path))
    }
}
