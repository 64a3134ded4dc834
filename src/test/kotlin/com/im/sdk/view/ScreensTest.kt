package com.im.sdk.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.im.sdk.R
import com.im.sdk.logic.manager.JobStart
import com.im.sdk.logic.manager.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.chad.library.adapter.base.BaseBinderAdapter
import com.im.sdk.view.popup.ChatMessageMorePopupWindow
import com.im.sdk.view.vo.IMMessageVo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.reflect.Proxy
import java.time.Duration
import com.im.sdk.id.MessageId
import kotlinx.coroutines.runBlocking
import com.im.sdk.dto.IMAvatar
import com.im.sdk.view.vo.IMConversationMarker
import com.im.sdk.view.vo.IMConversationSubTitle
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

// 宿主 App 的界面：alice 登录后在 Activity 里打开会话列表、与 bob 的聊天页，读回各 view 的文字与状态
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val t = JobStart("screens-ak")
    private val activity by lazy {
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
    }

    @After
    fun tearDown() { activity.finish(); t.close() }

    private lateinit var root: View
    private fun <V : View> show(v: V): V { activity.setContentView(v, ViewGroup.LayoutParams(-1, -1)); root = v; return v }
    // 主线程跑一帧，再按固定大小排版（RecyclerView 要有尺寸才放出 item）
    private fun frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
    }
    private fun until(what: String, done: () -> Boolean) = waitFor(30_000) { frame(); done() }.let { assertTrue(what + "\n" + dump(root), it) }
    private fun dump(v: View, d: String = ""): String = d + v.javaClass.simpleName + " " + v.width + "x" + v.height + " vis=" + v.visibility +
        ((v as? TextView)?.let { " '" + it.text + "'" } ?: "") +
        ((v as? RecyclerView)?.let { " items=" + it.adapter?.itemCount + " children=" + it.childCount } ?: "") + "\n" +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$d  ") } } ?: "")
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.takeIf { v -> v.isShown }?.text?.toString() }
    // 文本消息的正文（TextView 里正文后跟着时间占位）
    private fun RecyclerView.messages() = texts(R.id.im_message_text_content_tv).map { it.substringBeforeLast(' ') }
    private fun RecyclerView.shown(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<View>(id)?.isShown == true }

    // #11 会话列表：同步后的会话项显示最后一条消息和未读数
    @Test
    fun conversationListShowsSyncedChats() {
        t.start { t.bobSends("b1", "hi alice") }
        assertTrue("sync", waitFor(30_000) { t.received.isNotEmpty() })
        val vm = t.sdk.createConversationViewModel()
        val rv = show(ConversationView(activity, vm)).findViewById<RecyclerView>(R.id.rvConversation)
        until("list") { rv.texts(R.id.tvConversationMessage) == listOf("hi alice") }
        assertEquals(listOf("1"), rv.texts(R.id.tvConversationUnReadCount))
        // 草稿、对方新消息、置顶都重绘这一项
        t.sdk.setNormalDraftMessage("my draft", "ab", "d1")
        until("draft") { rv.texts(R.id.tvConversationMessage).single().endsWith("my draft") }
        t.bobSends("b2", "again")
        until("new message") { rv.texts(R.id.tvConversationUnReadCount) == listOf("2") }
        vm.setChatTop("ab")
        until("top") { rv.shown(R.id.ivConversationTop) == listOf(true) }
        // 列表 ViewModel 的免打扰、副标题、标注也重绘这一项
        vm.muteConversation("ab", true, object : IMConversationViewModel.MuteChatCallBack {
            override fun onSucc() {}
            override fun onError(code: Int?, msg: String?) {}
        })
        until("mute") { rv.shown(R.id.ivConversationMute) == listOf(true) }
        vm.setConversationSubTitle(listOf(IMConversationSubTitle("ab", "sub")))
        vm.setConversationMarker(listOf(IMConversationMarker("ab", IMAvatar(png))))
        until("subtitle, marker") { rv.texts(R.id.tvConversationSubName) == listOf("sub") && rv.shown(R.id.ivConversationMarker) == listOf(true) }
        // 打开聊天页即已读：未读数消失
        t.sdk.createChatView("ab", activity)
        until("read") { rv.shown(R.id.tvConversationUnReadCount) == listOf(false) }
        // 长按、确认（不勾选删除消息）隐藏这一项，空列表显示空视图
        rv.getChildAt(0).performLongClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPopConfirmOk).performClick()
        until("hidden") { rv.texts(R.id.tvConversationName).isEmpty() && root.findViewById<View>(R.id.ivEmpty)?.isShown == true }
    }

    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    // #11 群会话显示 App 给的群名，文件夹随 setFolder 重绘；#8 不认识的、没有头像的发送者交给 App（onShowUserinfo）
    @Test
    fun conversationListShowsAGroupsNameAndFolders() {
        val grp = t.server.chatIdOf("grp")
        // type 1: 与 IMSdk.createChat 建的群相同（服务端的 type 3 多群在列表里会当作文件夹）
        t.start {
            t.server.user("carol", "code-c")
            val g = t.server.addChat("grp", listOf("alice", "bob", "carol"), name = "", type = 1)
            t.server.call("/sendMessage", t.token("carol", "code-c"), """{"mid":"${MessageId.create("c1", t.ak)}","amid":"c1","chat_id":"$grp","content":"{\"text\":\"bye\"}","type":1,"send_time":1}""")
            synchronized(t.server) { g.members.remove(t.server.uidOf("carol")) } // carol 在 alice 登录前已退群：alice 这边不认识她
            t.bobSends("g1", "hi all", chatId = grp)
        }
        assertTrue("sync", waitFor(30_000) { t.received.size == 2 })
        runBlocking { t.sdk.getMessageContents("grp", listOf("c1")) }
        assertTrue(t.calls.toString(), waitFor { "onShowUserinfo(carol)" in t.calls })
        val vm = t.sdk.createConversationViewModel()
        val rv = show(ConversationView(activity, vm)).findViewById<RecyclerView>(R.id.rvConversation)
        until("list") { rv.texts(R.id.tvConversationMessage).size == 1 }
        t.sdk.setConversationName("grp", "Team")
        until("name") { rv.texts(R.id.tvConversationName) == listOf("Team") }
        assertTrue(t.calls.toString(), waitFor { "onShowUserinfo(bob)" in t.calls })
        vm.setFolder("f1", "Folder", "in folder")
        until("folder") { rv.texts(R.id.tvFolderName) == listOf("Folder") }
        vm.setFolder("f1", "Folder 2", "in folder")
        until("folder change") { rv.texts(R.id.tvFolderName) == listOf("Folder 2") }
    }

    private fun RecyclerView.cells() = (0 until childCount).map { getChildViewHolder(getChildAt(it)).let { h -> h.javaClass.simpleName + ":" + h.itemView.javaClass.simpleName } }
    private val delegateCalls = mutableListOf<String>()
    private fun openChat(): Pair<ChatView, RecyclerView> {
        val chat = show(t.sdk.createChatView("ab", activity))
        chat.setChatDelegate(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatView.ChatDelegate::class.java)) { _, m, args ->
            delegateCalls += m.name + args?.toList(); null
        } as ChatView.ChatDelegate)
        return chat to chat.findViewById(R.id.chatMessageListView)
    }

    // #12 聊天页：历史消息按类型用各自的 cell，收发两侧
    @Test
    fun chatScreenShowsCellsPerType() {
        t.start {
            listOf(
                2 to """{"objectId":"i1","bucketId":"b1","fileType":"jpg","width":10,"height":10,"size":100}""",
                3 to """{"objectId":"v1","bucketId":"b1","fileType":"aac","duration":3,"size":100}""",
                5 to """{"objectId":"f1","bucketId":"b1","fileType":"pdf","name":"a.pdf","size":1234}""",
                13 to """{"lon":1.5,"lat":2.5,"addr":"Street 1","desc":"home"}""",
                19 to """{"text":[{"value":"card text"}]}""",
                22 to """{"title":"custom","body":"x"}""",
            ).forEachIndexed { i, (type, content) -> t.bobSends("b$i", "", type, content = content) }
            t.bobSends("b9", "hello")
        }
        assertTrue("sync", waitFor(30_000) { t.received.size == 7 })
        t.sdk.sendTextMessage("ab", "a1", "hi bob")
        val (chat, rv) = openChat()
        until("cells") { rv.cells().size == 8 }
        val received = "IMReceivedMessageItemView"
        assertEquals(listOf("IMAttachmentMessageCellView:$received", "IMVoiceMessageCellView:$received", "IMAttachmentMessageCellView:$received",
            "IMLocationMessageCellView:$received", "IMCardMessageCellView:$received", "IMCustomMessageCellView:LinearLayoutCompat",
            "IMTextContentMessageCellView:$received", "IMTextContentMessageCellView:IMSenderMessageItemView"), rv.cells())
        assertEquals(listOf("hello", "hi bob"), rv.messages())
        // 聊天页开着时 bob 发来的消息（推送后同步）加到列表末尾
        t.bobSends("b10", "live")
        until("pushed " + chat.adapter.items.size) { chat.adapter.items.size == 9 }
    }

    // #12 下拉加载更早的消息；长按收到的文本给出菜单
    @Test
    fun chatScreenLoadsHistoryAndOffersTheLongPressMenu() {
        t.start { (1..25).forEach { t.bobSends("b$it", "t$it") } }
        assertTrue("sync", waitFor(30_000) { t.received.size == 25 })
        val (chat, rv) = openChat()
        until("first page") { chat.adapter.items.size == 20 }
        chat.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        until("history " + chat.adapter.items.size) { chat.adapter.items.size == 25 }
        rv.scrollToPosition(24)
        until("last") { rv.messages().contains("t25") }
        val last = (0 until rv.childCount).map { rv.getChildAt(it) }.last { it.findViewById<TextView>(R.id.im_message_text_content_tv)?.text?.startsWith("t25") == true }
        last.findViewById<View>(R.id.im_message_text_content_tv).performLongClick()
        frame()
        val menu = (chat.popupMenuView!!.contentView.findViewById<RecyclerView>(R.id.rvChatMessageMorePop).adapter as BaseBinderAdapter).data
            .map { it as ChatMessageMorePopupWindow.ChatMessageMoreItemVo }
        assertEquals(listOf("Quote", "Copy", "Forward", "Translate", "Report", "Select", "Delete"), menu.map { it.content })
        // 点 Delete，确认框（菜单关后 150ms 弹出，400ms 内的点击不算）里确认，该条从列表消失
        val pop = chat.popupMenuView!!.contentView.findViewById<RecyclerView>(R.id.rvChatMessageMorePop).adapter as BaseBinderAdapter
        val mid = (chat.adapter.items.last() as IMMessageVo).mid
        pop.getOnItemClickListener()!!.onItemClick(pop, last, 6)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.confirmBtn).performClick()
        until("deleted " + chat.adapter.items.size) { chat.adapter.items.size == 24 && chat.adapter.items.none { (it as IMMessageVo).mid == mid } }
    }
}
