/*
 * Drives a Robolectric activity on a 360 x 740 dp xhdpi screen through the SDK's screens using
 * only synthetic touches, after three incoming messages (a file, an image and a long text) arrive
 * through t. Each step waits with until for the UI to settle, then check walks the visible tree,
 * and touch presses a view's centre from its window root. Screens are swapped by show, which
 * replaces the activity content, and content() reads back whichever screen is current. The lazily
 * built activity and t are both closed after the test.
 */
package com.im.sdk.view

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.im.sdk.R
import com.im.sdk.logic.manager.JobStart
import com.im.sdk.logic.manager.waitFor
import com.im.sdk.view.vo.MediaPreviewType
import com.im.sdk.view.downview.IMDownloadFileBtnView
import com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType
import com.im.sdk.view.vo.StrategyVo
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.time.Duration

// 360 x 740 dp 的手机上，从第一屏（会话列表）起只用触摸走到各屏：每屏里看得见的控件和文字不是 0 px、不出屏，触摸点得到
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    private val t = JobStart("walk-ak")
    private val activity by lazy {
        // The theme is set on the unstarted activity before setup, because AppCompat widgets
        // inflated later need an AppCompat theme.
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
    }

    @After
    fun tearDown() { activity.finish(); t.close() }

    /**
     * Advances the main looper clock by ms, running every posted or delayed task due by then; the
     * default of 16 ms is about one frame.
     */
    private fun idle(ms: Long = 16) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Each waitFor poll first idles the looper, then tests done; on failure the message carries
     * the dump of the tree from root.
     */
    private fun until(what: String, root: () -> View, done: () -> Boolean) = assertTrue(what + "\n" + dump(root()), waitFor(30_000) { idle(); done() })
    /**
     * Ids of 0 or less, or ids with no resource entry, leave the suffix empty, e.g. "TextView#".
     */
    private fun View.name() = javaClass.simpleName + "#" + (if (id > 0) try { resources.getResourceEntryName(id) } catch (e: Exception) { "" } else "")
    /**
     * Window coordinates as left, top, right, bottom: a 100 x 40 view at window point (20, 300)
     * gives [20, 300, 120, 340].
     */
    private fun View.rect() = IntArray(2).also { getLocationInWindow(it) }.let { listOf(it[0], it[1], it[0] + width, it[1] + height) }
    /**
     * Pre-order dump, indented two spaces per depth, marking views not shown and quoting any
     * TextView text.
     */
    private fun dump(v: View, d: String = ""): String = d + v.name() + " " + v.rect() + (if (v.isShown) "" else " hidden") +
        ((v as? TextView)?.let { " '" + it.text + "'" } ?: "") + "\n" + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$d  ") } } ?: "")

    // 看得见的控件（可点的、有字的）不是 0 px，横向不出屏；不在滚动列表里的也不掉出屏底
    private fun check(screen: String, root: View) {
        // Bounds come from the view's own window, so a dialog is measured against its window; at
        // xhdpi's scale of 2, 360 dp is 720 px.
        val w = root.rootView.width; val h = root.rootView.height
        fun walk(v: View, inList: Boolean) {
            // isShown is false for every descendant of a hidden view, so the whole subtree is
            // skipped.
            if (!v.isShown) return
            // Layouts and empty labels are not asserted themselves, but their children still are.
            val control = v.isClickable || v.isLongClickable || (v is TextView && v.text.isNotEmpty())
            val (l, tp, r, b) = v.rect()
            // Horizontal bounds always apply; vertical bounds only outside lists: a row at top -30
            // inside a RecyclerView passes, a button ending at 1500 px in a 1480 px window fails.
            if (control) assertTrue("$screen: ${v.name()} $l,$tp-$r,$b on $w x $h\n" + dump(root),
                v.width > 0 && v.height > 0 && l >= 0 && r <= w && (inList || (tp >= 0 && b <= h)))
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { walk(g.getChildAt(it), inList || g is RecyclerView) } }
        }
        walk(root, false)
    }

    // 在视图中心按下、抬起（long 时按住过长按时限）：事件从窗口的根往下分发，被盖住的控件收不到
    private fun touch(v: View, long: Boolean = false) {
        // Integer centre, e.g. [20, 300, 120, 340] gives (70.0, 320.0).
        val (l, tp, r, b) = v.rect()
        val x = (l + r) / 2f; val y = (tp + b) / 2f
        // Sending from the root makes normal hit testing decide the target, so an overlay or a
        // clipping parent intercepts the touch.
        val root = v.rootView
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Robolectric's SystemClock moves with idleFor, so the up event's time lands 50 or 700 ms
        // after the down event's.
        idle(if (long) 700 else 50)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        // Lets click handlers, posted screen changes and short animations finish before the next
        // step.
        idle(500)
    }

    private fun show(v: View) = activity.setContentView(v, ViewGroup.LayoutParams(-1, -1))
    private fun content() = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    /**
     * Only attached rows are searched, matching on a text prefix; null when no attached row
     * matches.
     */
    private fun RecyclerView.rowWith(id: Int, text: String) = (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<TextView>(id)?.text?.startsWith(text) == true }

    @Test
    fun everyScreenWithinThreeTouchesIsOnTheScreenAndAnswersTouches() {
        t.start {
            t.bobSends("b1", "", 5, content = """{"objectId":"f1","bucketId":"b1","fileType":"pdf","name":"report.pdf","size":1234}""")
            t.bobSends("b2", "", 2, content = """{"objectId":"i1","bucketId":"b1","fileType":"jpg","width":400,"height":300,"size":100}""")
            t.bobSends("b3", "hello alice, this line is long enough to wrap onto a second line of the bubble")
        }
        // All three messages must be received before any view is built.
        assertTrue("sync", waitFor(30_000) { t.received.size == 3 })
        // 宿主 App：列表点一项打开聊天页；聊天页点文件、图片打开下载页、预览
        val list = ConversationView(activity, t.sdk.createConversationViewModel())
        // lateinit because chat is only assigned when a row click fires the callback; its
        // delegate, a dynamic Proxy, shows the download view for file clicks and the preview for
        // media, passing on the first argument, while every other delegate method does nothing.
        lateinit var chat: ChatView
        list.onConversationClick = { vo ->
            chat = t.sdk.createChatView(vo.aChatId, activity)
            chat.setChatDelegate(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatView.ChatDelegate::class.java)) { _, m, args ->
                when (m.name) {
                    "onFileMessageClick" -> show(t.sdk.createDownloadFileView(activity, args[0] as String, activity, StrategyVo(args[0] as String, MediaPreviewType.UNKNOWN.ordinal)))
                    "onMediaPreview" -> show(t.sdk.createMediaPreview(activity, activity, args[0] as StrategyVo))
                }
                null
            } as ChatView.ChatDelegate)
            show(chat)
        }
        show(list)
        val rows = list.findViewById<RecyclerView>(R.id.rvConversation)
        // The list is ready once a row whose last-message text begins with the text message is
        // bound.
        until("list", { list }) { rows.rowWith(R.id.tvConversationMessage, "hello alice") != null }
        check("conversation list", list)

        // 长按会话：确认框，取消
        touch(rows.getChildAt(0), long = true)
        // The long press opens a dialog; its decor view is the root for checks and touches.
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView
        until("confirm pop", { confirm }) { confirm.findViewById<View>(R.id.tvPopConfirmCancel)?.isShown == true }
        check("confirm pop", confirm)
        touch(confirm.findViewById(R.id.tvPopConfirmCancel))
        assertTrue("cancel closes the pop", !ShadowDialog.getLatestDialog().isShowing)

        // 点会话：聊天页
        touch(rows.getChildAt(0))
        until("chat", { content() }) { content() is ChatView }
        // All three messages must be in the adapter before cells are checked.
        until("chat items", { chat }) { chat.adapter.items.size == 3 }
        val messages = chat.findViewById<RecyclerView>(R.id.chatMessageListView)
        // The child count is put in the message so a failure shows how many cells were laid out.
        until("cells " + messages.childCount, { chat }) { messages.childCount == 3 && messages.rowWith(R.id.im_message_text_content_tv, "hello alice") != null }
        check("chat", chat)

        // 长按文本：菜单；点 Delete：确认框
        touch(messages.rowWith(R.id.im_message_text_content_tv, "hello alice")!!.findViewById(R.id.im_message_text_content_tv), long = true)
        val menu = chat.popupMenuView!!.contentView
        until("menu", { menu }) { menu.findViewById<RecyclerView>(R.id.rvChatMessageMorePop).childCount > 0 }
        check("message menu", menu)
        val delete = menu.findViewById<RecyclerView>(R.id.rvChatMessageMorePop).rowWith(R.id.tvChatInfoMoreAction, "Delete")!!
        touch(delete)
        // The delete confirmation is a PopupWindow rather than a dialog, so it is taken from the
        // application shadow.
        val dialog = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        until("delete confirm", { dialog }) { dialog.findViewById<View>(R.id.confirmBtn)?.isShown == true }
        check("delete confirm", dialog)
        touch(dialog.findViewById(R.id.cancelBtn))

        // 长按、Select：多选，每行的勾选框点得到
        touch(messages.rowWith(R.id.im_message_text_content_tv, "hello alice")!!.findViewById(R.id.im_message_text_content_tv), long = true)
        // Opens a fresh menu, since the earlier one closed when Delete was touched.
        touch(chat.popupMenuView!!.contentView.findViewById<RecyclerView>(R.id.rvChatMessageMorePop).rowWith(R.id.tvChatInfoMoreAction, "Select")!!)
        until("select", { chat }) { messages.getChildAt(0).findViewById<View>(R.id.checkBox)?.isShown == true }
        check("multiple select", chat)
        // Row 0 holds b1, the file message, which joins the long-pressed b3 in the selection.
        touch(messages.getChildAt(0).findViewById(R.id.checkBox))
        // 长按的那条已选上，再加上点了勾选框的文件消息
        assertTrue("file message selected", chat.chooser!!.selectMessages().map { it.amid }.toSet() == setOf("b1", "b3"))
        // Ending the selection must hide the checkboxes again before files are opened.
        chat.chooser!!.cancel()
        until("select ends", { chat }) { messages.getChildAt(0).findViewById<View>(R.id.checkBox)?.isShown != true }

        // 点文件：下载页
        touch(messages.getChildAt(0).findViewById(R.id.messageFileNameTv))
        until("download view", { content() }) { content() is com.im.sdk.view.mediapreview.view.DownloadFileView }
        check("download view", content())
        val button = content().findViewById<IMDownloadFileBtnView>(R.id.viewDownloadFileTransfer)
        // The button is touched only once it is ready and no longer animating; any other state
        // afterwards counts as started.
        until("ready", { content() }) { button.currentType == DownloadFileType.ready && !button.isAnimationIng }
        touch(button.findViewById(R.id.btnBox))
        until("download started", { content() }) { button.currentType != DownloadFileType.ready }
        // Puts the same chat instance back, so messages still refers to its list.
        show(chat)

        // 点图片：预览
        touch(messages.getChildAt(1).findViewById(R.id.messageAttachmentImageView))
        // Any content other than the chat counts as the preview having opened.
        until("preview", { content() }) { content() !is ChatView }
        check("media preview", content())
    }
}
