/*
 * Runs the SDK's galleries, media preview and file download view end to end under Robolectric.
 * Each test calls start, which logs in through JobStart, has bob post messages to t.server's
 * /sendMessage with their bytes put in t.server.objects, waits until the message manager's three
 * queries count them, and then builds a themed host Activity. SDK views go into that Activity
 * through show. Main-looper time only moves inside waitUi, 50 ms per poll, so every async step,
 * animation and debounced click is awaited through it. tearDown closes the host and then t.
 */
package com.im.sdk.view.mediapreview

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.google.gson.Gson
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.R
import com.im.sdk.id.MessageId
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.manager.JobStart
import com.im.sdk.logic.manager.waitFor
import com.im.sdk.view.IMFileMessageResourceView
import com.im.sdk.view.IMMediaMessageResourceView
import com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView
import com.im.sdk.view.downview.IMDownloadFileBtnView
import com.im.sdk.view.mediapreview.activity.IMPDFActivity
import com.im.sdk.view.mediapreview.view.PagerTransitionView
import com.im.sdk.view.vo.MediaPreviewType
import com.im.sdk.view.vo.StrategyVo
import kotlinx.coroutines.runBlocking
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

// 资源库、媒体预览：从 App 的启动（alice 登录），bob 在 "ab" 里发的媒体消息，对象在替身的存储里
@RunWith(RobolectricTestRunner::class)
class GalleryJobsTest {
    // 每个测试用自己的 ak：ShadowMMKV 的内容（如 message_max_sequence）在同一 JVM 的测试间留着，新替身的序号又从 1 起
    private val t = JobStart("gallery-ak-${System.nanoTime()}")
    /**
     * Set only in start, so activity and show are usable only after start has run.
     */
    private lateinit var host: ActivityController<AppCompatActivity>
    private val activity get() = host.get()
    /**
     * A 40×30 JPEG encoded in memory; its size matches the width and height that the image
     * messages declare.
     */
    private val jpg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()

    /**
     * The isInitialized guard covers a test that fails before start sets host; pause, stop and
     * destroy walk the lifecycle in order.
     */
    @After
    fun tearDown() { if (::host.isInitialized) host.pause().stop().destroy(); t.close() }

    /** bob 发一条媒体消息（type 2 图片、3 语音、5 文件），对象放进替身存储: <objectId>.<fileType> */
    private fun bobSends(amid: String, type: Int, fileType: String, bytes: ByteArray, vararg more: Pair<String, Any>) {
        // The key is objectId plus "." plus fileType, e.g. amid "i1" with "jpg" gives
        // "msg/i1.jpg", which is the object a download of this message asks for.
        t.server.objects["msg/$amid.$fileType"] = bytes
        // Extra pairs such as width, height, duration, name or isOrigin are added with Map.plus; a
        // pair with the same key as a base entry replaces it.
        val content = mapOf("objectId" to "msg/$amid", "bucketId" to "b1", "fileType" to fileType, "size" to bytes.size) + more
        // content is JSON encoded as a string inside the JSON body; mid is built from amid and
        // t.ak, and the call is made with bob's token.
        t.server.call("/sendMessage", t.token("bob", "code-b"), Gson().toJson(mapOf("mid" to MessageId.create(amid, t.ak), "amid" to amid,
            "chat_id" to t.chat.id, "content" to Gson().toJson(content), "type" to type, "send_time" to System.currentTimeMillis())))
    }

    /** 登录，等消息同步进库，起宿主 Activity */
    private fun start(count: Int, send: () -> Unit) {
        // The network is set inside t.start's block and before send runs.
        t.start {
            // 在 Wi-Fi 上（OSS 建时读一次）
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            // Each test's bobSends calls run here, after login and after the Wi-Fi network is set.
            send()
        }
        // Polls the sum of media, voice and attachment messages for this chat and needs it to
        // equal count exactly, e.g. 3 for one image, one voice and one file; an extra synced
        // message also fails.
        assertTrue(waitUi { runBlocking { with(IMMessageManager.getInstance()) { val c = t.sdk.imContext
            getMediaMessages(t.chat.id, c).size + getVoiceMessage(t.chat.id, c).size + getAttachmentMessage(t.chat.id, c).size } } == count })
        // The theme is set before setup() runs onCreate, so views inflated later into this
        // Activity resolve Material attributes.
        host = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup()
    }

    /**
     * Each call replaces the whole content view; every view is stacked vertically at full width
     * (-1) and a fixed 400 px height.
     */
    private fun show(vararg views: View) = activity.setContentView(LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        views.forEach { addView(it, -1, 400) }
    })

    /** 等到 done，主线程时钟每轮走 50 ms（动画、防抖按时钟走） */
    private fun waitUi(ms: Long = 20_000, done: () -> Boolean) = waitFor(ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /**
     * Only currently attached children are read, and rows without that TextView are skipped.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    // 资源库：图片、语音、文件各自列出（图片带月份头），点文件项交给 App 一个下载策略
    @Test
    fun galleriesListTheChatsMediaVoiceAndFiles() {
        // Count 3 means exactly one message per gallery.
        start(3) {
            bobSends("i1", 2, "jpg", jpg, "width" to 40, "height" to 30)
            bobSends("v1", 3, "aac", ByteArray(100), "duration" to 3)
            bobSends("f1", 5, "pdf", "%PDF-1.4".toByteArray(), "name" to "a.pdf")
        }
        val media = t.sdk.createMediaResourceMessageView("ab", activity)
        val voice = t.sdk.createVoiceResourceMessageView("ab", activity)
        val file = t.sdk.createFileResourceMessageView("ab", activity)
        show(media, voice, file)
        // Each gallery must list exactly its one message.
        assertTrue(waitUi { listOf(media, voice, file).all { it.getMediaMessageTotal() == 1 } })
        // 图片的缩略图走非抢占下载 (OSS.download → DownloadController)：替身按 x-oss-process 缩放 (文件名 i1_宽_高_1.jpg)
        val thumbs = File(FileCacheServerImpl.INSTANCE.fileCacheDirectory, "msg")
        // Group 1 captures the thumbnail's width from the file name.
        val name = Regex("i1_(\\d+)_\\d+_1\\.jpg")
        assertTrue(waitUi { thumbs.listFiles { f -> name.matches(f.name) }?.isNotEmpty() == true })
        // single() also fails if more than one matching thumbnail was written.
        val thumb = thumbs.listFiles { f -> name.matches(f.name) }!!.single()
        // The width in the name must equal the decoded image's width, e.g. "i1_20_15_1.jpg" must
        // be 20 px wide.
        assertEquals(name.find(thumb.name)!!.groupValues[1].toInt(), ImageIO.read(thumb).width)
        val rv = file.findViewById<RecyclerView>(R.id.rvMessageFile)
        // Only f1 appears in the file list; the image and the voice are not listed here.
        assertEquals(listOf("a.pdf"), rv.texts(R.id.tvFileName))
        var opened: StrategyVo? = null
        // The delegate is set before the click so that the strategy it receives is captured.
        file.setFileDelegate(object : IMFileMessageResourceView.FileDelegate {
            override fun onMessageDownFile(amid: String, strategyVo: StrategyVo) { opened = strategyVo }
        })
        // Clicking the first row is awaited with waitUi rather than checked at once.
        rv.getChildAt(0).performClick()
        assertTrue(waitUi { opened != null })
        assertEquals("f1", opened!!.amid)
    }

    // 媒体预览：两张图进分页，滑到第二张，原图下载到本地，返回关闭
    @Test
    fun mediaPreviewPagesSwipesDownloadsTheOriginalAndCloses() {
        // Both images are marked isOrigin 1.
        start(2) {
            bobSends("i1", 2, "jpg", jpg, "width" to 40, "height" to 30, "isOrigin" to 1)
            bobSends("i2", 2, "jpg", jpg, "width" to 40, "height" to 30, "isOrigin" to 1)
        }
        val preview = t.sdk.createMediaPreview(activity, activity, StrategyVo("ab", 0L, false))
        // Pairs of (currentIndex, totalCount) from the indicator; the index reported is 1-based,
        // as the asserts show: 1 to 2 on the first page, 2 to 2 after scrolling to position 1.
        var page = 0 to 0
        preview.setPreviewDelegate(object : PagerTransitionView.PreviewDelegate {
            override fun indicatorData(currentIndex: Int, totalCount: Int) { page = currentIndex to totalCount }
            override fun showSettingBar(isShowBar: Boolean?) {}
            override fun itemClickListener() {}
            override fun itemLongClickListener() {}
            override fun dragValue(dragValue: Float) {}
            override fun syncOriginalDownLoadStatus() {}
            override fun startFinishAnimation() {}
            override fun finish() {}
        })
        show(preview)
        assertTrue(waitUi { page == 1 to 2 })
        // smoothScroll only makes progress as waitUi advances the looper clock.
        preview.recyclerView.smoothScrollToPosition(1)
        assertTrue(waitUi { page == 2 to 2 })
        // Read while the second page is current, so it names i2's original.
        val origin = File(preview.getCurrentOriginImage()!!)
        // Polled until startDownOriginImage returns true.
        assertTrue(waitUi { preview.startDownOriginImage() })
        assertTrue(waitUi { origin.exists() })
        var closed = false
        preview.finishView { closed = true }
        // Needs both the callback and the view's removal from its parent.
        assertTrue(waitUi { closed && preview.parent == null })
    }

    // 文件下载页：未下载 → 下载中(替身限速) → 暂停 → 继续 → 完成，完成后点按钮把 PDF 交给 IMPDFActivity；存储里没有的对象下载失败
    @Test
    fun downloadFileViewWalksThroughItsStatesAndOpensThePdf() {
        // 20,000 bytes in a cycling pattern, so a truncated or misplaced chunk fails
        // assertArrayEquals.
        val pdf = ByteArray(20_000) { (it % 251).toByte() }
        start(2) {
            bobSends("f1", 5, "pdf", pdf, "name" to "a.pdf")
            bobSends("f2", 5, "txt", ByteArray(10), "name" to "b.txt")
            // f2's message is synced but its object is gone, so its later download has no source
            // and must end in downloadFail.
            t.server.objects.remove("msg/f2.txt")
        }
        // Every call makes a new download view for the given amid.
        fun open(amid: String) = t.sdk.createDownloadFileView(activity, amid, activity, StrategyVo(amid, MediaPreviewType.UNKNOWN.ordinal))
        var view = open("f1")
        show(view)
        fun btn() = view.findViewById<IMDownloadFileBtnView>(R.id.viewDownloadFileTransfer)
        // Besides the state, it waits for isAnimationIng to be false before the next step.
        fun reaches(type: IMBaseConstraintLayoutAnimationView.DownloadFileType) = waitUi { btn().currentType == type && !btn().isAnimationIng }
        // 点击防抖 400 ms 按主线程时钟
        fun click(id: Int) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); btn().findViewById<View>(id).performClick() }
        assertTrue(reaches(IMBaseConstraintLayoutAnimationView.DownloadFileType.ready))
        // 文件名和大小来自消息内容
        assertTrue(waitUi { view.findViewById<TextView>(R.id.fileTv).text.toString() == "a.pdf" })
        // The expected text comes from the same ConvertUtils call with 2 decimals, so the test
        // does not fix a format.
        assertEquals(ConvertUtils.byte2FitMemorySize(20_000, 2), view.findViewById<TextView>(R.id.tvFileSize).text.toString())
        // Throttling t.server keeps the download running long enough to pause it.
        t.server.throttle = 200
        click(R.id.btnBox)
        assertTrue(reaches(IMBaseConstraintLayoutAnimationView.DownloadFileType.downloading))
        click(R.id.downloadingIcon)
        assertTrue(reaches(IMBaseConstraintLayoutAnimationView.DownloadFileType.downloadStop))
        // While paused, nothing exists at filePath yet.
        assertTrue(!File(view.filePath).exists())
        // With throttling off, the resumed download finishes quickly.
        t.server.throttle = 0
        click(R.id.stopDownloadIcon)
        assertTrue(reaches(IMBaseConstraintLayoutAnimationView.DownloadFileType.finish))
        // The finished file must match all 20,000 bytes.
        assertArrayEquals(pdf, File(view.filePath).readBytes())
        // In the finish state, btnBox opens the file instead of downloading it.
        click(R.id.btnBox)
        // Robolectric records the started intent; it does not launch the Activity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(IMPDFActivity::class.java.name, intent.component!!.className)
        assertEquals(view.filePath, intent.getStringExtra("filePath"))
        // IMPDFActivity 从这个 intent 起来，路径交给 pdfviewpager 的适配器 (PdfRenderer 在 Robolectric 下打不开文件描述符，页面只在设备上看得到)
        val reader = Robolectric.buildActivity(IMPDFActivity::class.java, intent).setup()
        // Shows that the path reached PDFViewPager's adapter; no page is rendered.
        assertTrue(reader.get().findViewById<PDFViewPager>(R.id.pdfView).adapter is PDFPagerAdapter)
        reader.pause().stop().destroy()
        // btn() and reaches() read the var view, so reassigning it points both at the new view.
        view = open("f2")
        show(view)
        assertTrue(reaches(IMBaseConstraintLayoutAnimationView.DownloadFileType.ready))
        click(R.id.btnBox)
        assertTrue(reaches(IMBaseConstraintLayoutAnimationView.DownloadFileType.downloadFail))
    }
}
