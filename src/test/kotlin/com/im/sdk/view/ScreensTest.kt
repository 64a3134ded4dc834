/*
 * Checks the SDK's screens inside a plain AppCompatActivity under Robolectric. A JobStart session
 * logs alice in, and the tests seed messages, often with bobSends before login. The test then
 * shows ConversationView or a ChatView and reads text and visibility back from the RecyclerView's
 * children. Rendering happens asynchronously, so until() repeats three steps until its check
 * passes: it runs 16 ms of the main looper, measures and lays out the root at 720x1280, and
 * re-checks the condition; on timeout it dumps the view tree. openChat replaces the ChatView
 * delegate with a dynamic proxy that records every call into delegateCalls, so taps and menu
 * actions are checked by method name and arguments. act and confirm drive the long-press menu and
 * its confirmation popup, waiting out the delays that these views impose.
 */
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
import com.im.sdk.view.vo.IMFileData
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.StrategyVo
import com.im.sdk.view.message.widget.IMMessageFileItemView
import com.im.stub.server.ImState
import com.im.stub.server.User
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
    /**
     * Built for each test instance with the key "screens-ak"; each test starts it itself, and
     * tearDown closes it.
     */
    private val t = JobStart("screens-ak")
    /**
     * Lazy, so the activity is built on first use; the theme is set before setup() because
     * AppCompat widgets need an AppCompat theme.
     */
    private val activity by lazy {
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
    }

    @After
    fun tearDown() { activity.finish(); t.close() }

    private lateinit var root: View
    /**
     * -1 is MATCH_PARENT for both sides; root is kept for frame() and dump().
     */
    private fun <V : View> show(v: V): V { activity.setContentView(v, ViewGroup.LayoutParams(-1, -1)); root = v; return v }
    // 主线程跑一帧，再按固定大小排版（RecyclerView 要有尺寸才放出 item）
    private fun frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
    }
    /**
     * Each poll advances a frame before checking; on failure the message carries the whole view
     * tree.
     */
    private fun until(what: String, done: () -> Boolean) = waitFor(30_000) { frame(); done() }.let { assertTrue(what + "\n" + dump(root), it) }
    /**
     * One line per view: class, size, visibility, plus TextView text or RecyclerView item and
     * child counts; children are indented two spaces per level.
     */
    private fun dump(v: View, d: String = ""): String = d + v.javaClass.simpleName + " " + v.width + "x" + v.height + " vis=" + v.visibility +
        ((v as? TextView)?.let { " '" + it.text + "'" } ?: "") +
        ((v as? RecyclerView)?.let { " items=" + it.adapter?.itemCount + " children=" + it.childCount } ?: "") + "\n" +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$d  ") } } ?: "")
    /**
     * Only children currently laid out count, and only TextViews with this id that are shown; rows
     * without one are skipped.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.takeIf { v -> v.isShown }?.text?.toString() }
    // 文本消息的正文（TextView 里正文后跟着时间占位）
    private fun RecyclerView.messages() = texts(R.id.im_message_text_content_tv).map { it.substringBeforeLast(' ') }
    /**
     * One Boolean per child; a row lacking the view counts as false, so the list length equals the
     * child count.
     */
    private fun RecyclerView.shown(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<View>(id)?.isShown == true }

    // 会话列表：同步后的会话项显示最后一条消息和未读数
    @Test
    fun conversationListShowsSyncedChats() {
        t.start { t.bobSends("b1", "hi alice") }
        assertTrue("sync", waitFor(30_000) { t.received.isNotEmpty() })
        val vm = t.sdk.createConversationViewModel()
        val rv = show(ConversationView(activity, vm)).findViewById<RecyclerView>(R.id.rvConversation)
        until("list") { rv.texts(R.id.tvConversationMessage) == listOf("hi alice") }
        // b1 is the single unread message.
        assertEquals(listOf("1"), rv.texts(R.id.tvConversationUnReadCount))
        // 草稿、对方新消息、置顶都重绘这一项
        t.sdk.setNormalDraftMessage("my draft", "ab", "d1")
        // endsWith allows other text ahead of the draft in the row.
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
        // The marker avatar is built from the PNG bytes of the png field.
        vm.setConversationMarker(listOf(IMConversationMarker("ab", IMAvatar(png))))
        until("subtitle, marker") { rv.texts(R.id.tvConversationSubName) == listOf("sub") && rv.shown(R.id.ivConversationMarker) == listOf(true) }
        // 打开聊天页即已读：未读数消失
        t.sdk.createChatView("ab", activity)
        until("read") { rv.shown(R.id.tvConversationUnReadCount) == listOf(false) }
        // 长按、确认（不勾选删除消息）隐藏这一项，空列表显示空视图
        rv.getChildAt(0).performLongClick()
        // 确认框弹出后 400ms 内的点击不算
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPopConfirmOk).performClick()
        // The empty view is looked up from the whole screen, not from the list.
        until("hidden") { rv.texts(R.id.tvConversationName).isEmpty() && root.findViewById<View>(R.id.ivEmpty)?.isShown == true }
    }

    /**
     * A 2x2 RGB image encoded as PNG with ImageIO when the test instance is built.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    // 群会话显示 App 给的群名，文件夹随 setFolder 重绘；不认识的、没有头像的发送者交给 App（onShowUserinfo）
    @Test
    fun conversationListShowsAGroupsNameAndFolders() {
        // Read before start so the id can be used inside the before block.
        val grp = t.server.chatIdOf("grp")
        // type 1: 与 IMSdk.createChat 建的群相同（服务端的 type 3 多群在列表里会当作文件夹）
        t.start {
            t.server.user("carol", "code-c")
            val g = t.server.addChat("grp", listOf("alice", "bob", "carol"), name = "", type = 1)
            // carol's message goes straight to the server API with her own token.
            t.server.call("/sendMessage", t.token("carol", "code-c"), """{"mid":"${MessageId.create("c1", t.ak)}","amid":"c1","chat_id":"$grp","content":"{\"text\":\"bye\"}","type":1,"send_time":1}""")
            synchronized(t.server) { g.members.remove(t.server.uidOf("carol")) } // carol 在 alice 登录前已退群：alice 这边不认识她
            t.bobSends("g1", "hi all", chatId = grp)
        }
        // Two messages arrive: c1 and g1.
        assertTrue("sync", waitFor(30_000) { t.received.size == 2 })
        // Reading c1 makes the SDK hand the unknown sender to the app, which t.calls records.
        runBlocking { t.sdk.getMessageContents("grp", listOf("c1")) }
        assertTrue(t.calls.toString(), waitFor { "onShowUserinfo(carol)" in t.calls })
        val vm = t.sdk.createConversationViewModel()
        val rv = show(ConversationView(activity, vm)).findViewById<RecyclerView>(R.id.rvConversation)
        until("list") { rv.texts(R.id.tvConversationMessage).size == 1 }
        t.sdk.setConversationName("grp", "Team")
        until("name") { rv.texts(R.id.tvConversationName) == listOf("Team") }
        // After the rename, bob, who has no avatar, is handed to the app as well.
        assertTrue(t.calls.toString(), waitFor { "onShowUserinfo(bob)" in t.calls })
        vm.setFolder("f1", "Folder", "in folder")
        until("folder") { rv.texts(R.id.tvFolderName) == listOf("Folder") }
        // Same folder id with a new name: the row must redraw, not add a second folder.
        vm.setFolder("f1", "Folder 2", "in folder")
        until("folder change") { rv.texts(R.id.tvFolderName) == listOf("Folder 2") }
    }

    /**
     * Gives "ViewHolder class:item view class" for each child, identifying which cell each message
     * got.
     */
    private fun RecyclerView.cells() = (0 until childCount).map { getChildViewHolder(getChildAt(it)).let { h -> h.javaClass.simpleName + ":" + h.itemView.javaClass.simpleName } }
    /**
     * Filled by the proxy from openChat; each test gets a fresh list because JUnit creates a new
     * instance per test.
     */
    private val delegateCalls = mutableListOf<Pair<String, List<Any?>>>()
    private fun called(name: String) = delegateCalls.filter { it.first == name }.map { it.second }
    private fun openChat(): Pair<ChatView, RecyclerView> {
        val chat = show(t.sdk.createChatView("ab", activity))
        // Every ChatDelegate call is logged with its method name and arguments, as an empty list
        // when there are none.
        chat.setChatDelegate(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChatView.ChatDelegate::class.java)) { _, m, args ->
            delegateCalls += m.name to args.orEmpty().toList(); null
        } as ChatView.ChatDelegate)
        return chat to chat.findViewById(R.id.chatMessageListView)
    }
    /**
     * The last matching cell wins, so a later message with the same prefix is chosen; no match
     * throws.
     */
    private fun RecyclerView.cellOf(text: String) = (0 until childCount).map { getChildAt(it) }.last { it.findViewById<TextView>(R.id.im_message_text_content_tv)?.text?.startsWith(text) == true }
    /**
     * This view and all its descendants in depth-first order.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    // 长按正文以 text 开头的消息，点菜单里的 action（菜单关后 150ms 才执行）；返回菜单各项
    private fun ChatView.act(rv: RecyclerView, text: String, action: String): List<String> {
        val cell = rv.cellOf(text)
        cell.findViewById<View>(R.id.im_message_text_content_tv).performLongClick()
        frame()
        // The long press must have opened the menu; its items come from the popup's adapter data.
        val pop = popupMenuView!!.contentView.findViewById<RecyclerView>(R.id.rvChatMessageMorePop).adapter as BaseBinderAdapter
        val menu = pop.data.map { (it as ChatMessageMorePopupWindow.ChatMessageMoreItemVo).content }
        // Clicks the item at the index of the action's label, as a user tap would.
        pop.getOnItemClickListener()!!.onItemClick(pop, cell, menu.indexOf(action))
        // 500 ms covers the 150 ms delay before the action runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return menu
    }
    // 确认框（400ms 内的点击不算）里确认
    private fun confirm() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.confirmBtn).performClick()

    // 聊天页：历史消息按类型用各自的 cell，收发两侧
    @Test
    fun chatScreenShowsCellsPerType() {
        t.start {
            // Each entry is a type and a raw content JSON; text is empty because content replaces
            // it.
            listOf(
                2 to """{"objectId":"i1","bucketId":"b1","fileType":"jpg","width":10,"height":10,"size":100}""",
                3 to """{"objectId":"v1","bucketId":"b1","fileType":"aac","duration":3,"size":100}""",
                5 to """{"objectId":"f1","bucketId":"b1","fileType":"pdf","name":"a.pdf","size":1234}""",
                13 to """{"lon":1.5,"lat":2.5,"addr":"Street 1","desc":"home"}""",
                19 to """{"text":[{"value":"card text"}]}""",
                22 to """{"title":"custom","body":"x"}""",
            ).forEachIndexed { i, (type, content) -> t.bobSends("b$i", "", type, content = content) }
            // 系统发送者（SDK 认作居中消息的 uid）发的通知、支付、领红包消息
            synchronized(t.server) { t.server.users["sys"] = User(ImState.SYSTEM, "sys", "code-s"); t.chat.members += ImState.SYSTEM }
            listOf(
                21 to """{"bid":"n1","data":[{"lang":"en","title":"notice","txt":"body"}]}""",
                11 to """{"act":1,"biz_type":"transfer","amount":100,"decimal":2,"coin_name":"USDT","out_trade_no":"o1"}""",
                12 to """{"outTradeNo":"o2","recordId":"r1","temId":"take-red-packet"}""",
            ).forEachIndexed { i, (type, content) -> t.bobSends("s$i", "", type, content = content, from = t.token("sys", "code-s")) }
            t.bobSends("b9", "hello")
        }
        // 10 = six typed messages from bob, three from sys, and b9.
        assertTrue("sync", waitFor(30_000) { t.received.size == 10 })
        t.sdk.sendTextMessage("ab", "a1", "hi bob")
        val (chat, rv) = openChat()
        // 11 = the 10 received plus alice's a1.
        until("cells") { rv.cells().size == 11 }
        val received = "IMReceivedMessageItemView"
        // Received bubbles use IMReceivedMessageItemView and alice's text uses
        // IMSenderMessageItemView; the custom and system cells use their own layouts.
        assertEquals(listOf("IMAttachmentMessageCellView:$received", "IMVoiceMessageCellView:$received", "IMAttachmentMessageCellView:$received",
            "IMLocationMessageCellView:$received", "IMCardMessageCellView:$received", "IMCustomMessageCellView:LinearLayoutCompat",
            "IMNotificationMessageCellView:LinearLayoutCompat", "IMCenterPayMessageCellView:FrameLayout", "IMCenterRedPacketMessageCellView:IMRedPacketTakeCenterMessageView",
            "IMTextContentMessageCellView:$received", "IMTextContentMessageCellView:IMSenderMessageItemView"), rv.cells())
        // Only b9 and a1 are text messages.
        assertEquals(listOf("hello", "hi bob"), rv.messages())
        // Titles are listed first and then contents, one of each.
        assertEquals(listOf("notice", "body"), rv.texts(R.id.tvNotificationMessageTitle) + rv.texts(R.id.tvNoticationMessageContent))
        // 聊天页开着时 bob 发来的消息（推送后同步）加到列表末尾
        t.bobSends("b10", "live")
        // 12 = the 11 earlier items plus b10.
        until("pushed " + chat.adapter.items.size) { chat.adapter.items.size == 12 }
    }

    // 卡片消息的颜色是空串或不是颜色时，标题和正文用主题色显示
    @Test
    fun chatScreenShowsACardWhoseColoursAreNotColours() {
        // Title colour "" and body colour "blue-ish" are the two cases that are not colours.
        t.start { t.bobSends("c1", "", 23, content = """{"title":{"value":"card title","color":""},"text":{"value":"card body","color":"blue-ish"}}""") }
        assertTrue("sync", waitFor(30_000) { t.received.size == 1 })
        val (_, rv) = openChat()
        until("card") { rv.texts(R.id.tvCardV2MessageTitle) == listOf("card title") && rv.texts(R.id.tvCardV2MessageContent) == listOf("card body") }
    }

    // 下拉加载更早的消息；长按收到的文本给出菜单
    @Test
    fun chatScreenLoadsHistoryAndOffersTheLongPressMenu() {
        t.start { (1..25).forEach { t.bobSends("b$it", "t$it") } }
        assertTrue("sync", waitFor(30_000) { t.received.size == 25 })
        val (chat, rv) = openChat()
        // The first page holds 20 of the 25 messages.
        until("first page") { chat.adapter.items.size == 20 }
        // Pull-to-refresh loads the older page.
        chat.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        until("history " + chat.adapter.items.size) { chat.adapter.items.size == 25 }
        // 历史加载完后列表可能再定位一次：每轮都滚到最后一条
        until("last") { rv.scrollToPosition(24); rv.messages().contains("t25") }
        // The id is kept to check that exactly this message leaves the list.
        val mid = (chat.adapter.items.last() as IMMessageVo).mid
        // 点 Delete 并确认，该条从列表消失
        assertEquals(listOf("Quote", "Copy", "Forward", "Translate", "Report", "Select", "Delete"), chat.act(rv, "t25", "Delete"))
        confirm()
        until("deleted " + chat.adapter.items.size) { chat.adapter.items.size == 24 && chat.adapter.items.none { (it as IMMessageVo).mid == mid } }
    }

    // 长按菜单的动作与点击交给 ChatDelegate：收到的文本翻译后译文显示在消息下、引用、多选；点头像、文件、图片；
    // 撤回我发的消息：服务端记下撤回（status 位 1），列表里去掉，下次同步到的撤回通知画成居中的一行
    @Test
    fun chatScreenMenuActionsAndTapsReachTheDelegate() {
        t.start {
            t.bobSends("b1", "", 5, content = """{"objectId":"f1","bucketId":"b1","fileType":"pdf","name":"a.pdf","size":1234}""")
            t.bobSends("b2", "", 2, content = """{"objectId":"i1","bucketId":"b1","fileType":"jpg","width":10,"height":10,"size":100}""")
            t.bobSends("b3", "hello")
            // The REVOKE template in "en" provides the notice text expected below.
            t.server.addTemplate("t1", ImState.REVOKE, "en", "You recalled a message", "@{operator} recalled a message", "")
        }
        assertTrue("sync", waitFor(30_000) { t.received.size == 3 })
        t.sdk.sendTextMessage("ab", "a1", "hi bob")
        val (chat, rv) = openChat()
        // 4 = the three from bob plus alice's a1, once it is sent.
        until("sent") { chat.adapter.items.size == 4 && (chat.adapter.items.last() as IMMessageVo).isSent() }
        // Snapshot before any action: index 1 is the image, 2 is b3 and 3 is alice's a1.
        val items = chat.adapter.items.map { it as IMMessageVo }
        chat.act(rv, "hello", "Translate")
        // The translation appears under the message as "[en] hello".
        until("translated") { rv.texts(R.id.translateContent) == listOf("[en] hello") }
        chat.act(rv, "hello", "Quote")
        // Message id and sender are compared as they are; the third argument is compared as a
        // string.
        until("quote") { called("onMessageQuoteAct").map { it.take(2) + it[2].toString() } == listOf(listOf("b3", "bob", "hello")) }
        rv.cellOf("hello").findViewById<View>(R.id.messageUserAvatarImg).performClick()
        until("avatar") { called("onAvatarClick") == listOf(listOf("b3", "bob")) }
        // Child 0 is the file message.
        rv.getChildAt(0).all().first { it is IMMessageFileItemView }.performClick()
        until("file") { called("onFileMessageClick").map { it[0] to (it[1] as IMFileData).name } == listOf("b1" to "a.pdf") }
        rv.getChildAt(1).findViewById<View>(R.id.messageAttachmentImageView).performClick()
        // The preview strategy's messageIndex is the image message's messageId.
        assertEquals(listOf(items[1].messageId), called("onMediaPreview").map { (it[0] as StrategyVo).messageIndex })
        // 撤回：确认框里确认
        assertTrue(chat.act(rv, "hi bob", "Recall").contains("Recall"))
        confirm()
        // The server's low status bit marks the retraction, and the list drops back to 3.
        until("retracted") { synchronized(t.server) { t.server.msgs[items[3].mid]!!.status and 1 == 1 } && chat.adapter.items.size == 3 }
        t.bobSends("b4", "after")
        // The recall notice comes from the template; the text bodies left are b3 and b4.
        until("notice") { rv.texts(R.id.tvContent) == listOf("You recalled a message") && rv.messages() == listOf("hello", "after") }
        chat.act(rv, "hello", "Select")
        // Select hands the delegate the chat's chooser.
        assertEquals(listOf(listOf(chat.chooser)), called("onMessageMultipleChooseClick"))
        // The long-pressed b3 starts out as the only selection.
        assertEquals(listOf(items[2].mid), chat.chooser!!.selectMessages().map { it.mid })
    }
}
