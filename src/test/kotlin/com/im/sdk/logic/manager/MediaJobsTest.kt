/*
 * Robolectric tests that drive the SDK's media paths against the JobStart test server. Each kind
 * of media message is sent, and the objects it uploads are matched by key against the content bob
 * receives. Received files are downloaded, paused and resumed into the shared file cache, and
 * bucket info is kept in the database until it nears expiry. The periodic WorkManager job is
 * checked for uploading log files. Every test calls t.start() (optionally switching the server to
 * S3 in the block) before using t.sdk, and tearDown closes t after each test. State shared with
 * the server (users, inboxes, objects, gets, throttle) lives on t.server and is read under
 * synchronized(t.server) where lists are scanned.
 */
package com.im.sdk.logic.manager

import android.graphics.Bitmap
import androidx.core.content.FileProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.common.utils.IMOssUtils
import com.im.sdk.config.MessageSendError
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.getIMDataBase
import com.im.sdk.id.MessageId
import com.im.sdk.dto.IMImageMessageInfo
import com.im.sdk.logic.log.IMWorkUploadManager
import com.im.sdk.logic.oss.IMFileDownloadManager
import com.im.sdk.view.status.IMSdkInitSuccessStatus
import com.im.sdk.logic.bucket.STSLogic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.concurrent.thread
import kotlin.coroutines.CoroutineContext
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import android.net.Uri
import java.io.FileNotFoundException
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

// 媒体消息与文件传输：文件经替身的对象存储 (阿里云 OSS 或 AWS S3) 上传，消息带着对象键发给对方；下载；桶信息缓存；日志定时上传
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    /**
     * Each test instance gets its own JobStart, closed in tearDown whether or not the test passed.
     */
    private val t = JobStart("media-ak")
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Source files for uploads are written into the app's cache directory under fixed names, so a
     * rerun overwrites them rather than piling up.
     */
    private val dir = app.cacheDir

    @After
    fun tearDown() = t.close()

    /**
     * Writes a black w×h PNG through ImageIO and returns the File, so each image message carries a
     * decodable picture with known dimensions, e.g. 40×30 for i1.
     */
    private fun image(name: String, w: Int, h: Int) = File(dir, name).also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it) }

    /** bob 收件箱里 amid 的消息内容里出现的已上传对象的键 */
    private fun keysSentWith(amid: String) = synchronized(t.server) { t.server.users["bob"]!!.inbox.firstOrNull { it.msg.amid == amid }?.msg?.content
        ?.let { c -> t.server.objects.keys.filter { c.contains(it.substringBeforeLast('.')) } }.orEmpty() }

    /**
     * Sends two single images (i1 as original), a two-image list, a video, a voice clip and a file
     * to chat ab, then checks the server. Every amid's content must mention an uploaded key, and
     * the video must mention exactly two keys, one of which holds the video's own bytes. The file
     * and voice objects must match their source bytes exactly.
     */
    private fun sendsEachKind() {
        val doc = File(dir, "doc.txt").apply { writeText("a file for bob") }
        // Any byte pattern works here, since only equality with the stored object is checked.
        val voice = File(dir, "voice.amr").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        // These bytes are not a real MP4; the frame the SDK reads comes from
        // ShadowMediaMetadataRetriever below, keyed by this path.
        val video = File(dir, "clip.mp4").apply { writeBytes(ByteArray(5000) { (it * 7).toByte() }) }
        // 视频帧 (Robolectric 的 getFrameAtTime() 取 1 微秒处的帧)
        ShadowMediaMetadataRetriever.addFrame(video.path, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        t.sdk.sendImageMessage("ab", "i1", image("a.png", 40, 30).path, isOrigin = true)
        t.sdk.sendImageMessage("ab", "i2", image("b.png", 50, 20).path)
        t.sdk.sendImageListMessage("ab", listOf(IMImageMessageInfo("l1", image("c.png", 20, 20).path), IMImageMessageInfo("l2", image("d.png", 30, 10).path)))
        t.sdk.sendVideoMessage(video.path, 3000, "ab", "v1")
        t.sdk.sendVoiceMessage(3000, voice, "ab", "a1")
        t.sdk.sendAttachmentMessage("ab", "f1", doc.path)
        // keysSentWith matches a key by its name without the last extension, so img/x/abc.png
        // counts if the content contains img/x/abc. Six amids need at least one such key, and v1
        // needs exactly two.
        assertTrue(waitFor(40_000) { listOf("i1", "i2", "l1", "l2", "a1", "f1").all { keysSentWith(it).isNotEmpty() } && keysSentWith("v1").size == 2 })
        // single() also proves the file message references exactly one uploaded object; the same
        // holds for the voice message on the next line.
        assertArrayEquals(doc.readBytes(), t.server.objects[keysSentWith("f1").single()])
        assertArrayEquals(voice.readBytes(), t.server.objects[keysSentWith("a1").single()])
        assertTrue(keysSentWith("v1").any { t.server.objects[it].contentEquals(video.readBytes()) })
        // bob 收到
        assertTrue(waitFor { t.received.isNotEmpty() || t.server.users["bob"]!!.inbox.size >= 7 })
    }

    @Test
    fun eachMediaKindIsUploadedToOssAndSentWithItsKeys() {
        t.start()
        sendsEachKind()
    }

    @Test
    fun eachMediaKindIsUploadedToS3AndSentWithItsKeys() {
        // The block passed to start switches the test server to S3; the same sendsEachKind checks
        // then apply unchanged.
        t.start { t.server.startS3() }
        sendsEachKind()
    }

    @Test
    fun aMissingFileEndsInFileNotExist() {
        t.start()
        // The path is never created, so each media kind below must detect the missing file on its
        // own.
        val gone = File(dir, "gone.png").path
        // 设备上 ContentResolver 打不开非 content 的路径 (Robolectric 默认给一个读时才抛错的流)
        shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.parse(gone)) { throw FileNotFoundException(gone) }
        t.sdk.sendImageMessage("ab", "m1", gone)
        t.sdk.sendVideoMessage(gone, 1, "ab", "m2")
        // The voice call takes a File rather than a path string, built from the same missing path.
        t.sdk.sendVoiceMessage(1, File(gone), "ab", "m3")
        t.sdk.sendAttachmentMessage("ab", "m4", gone)
        // Waits for at least four failures, then requires every reported error, not just four of
        // them, to be FILE_NOT_EXIST.
        assertTrue(waitFor { t.failed.size >= 4 })
        assertTrue(t.failed.all { it.second == MessageSendError.FILE_NOT_EXIST })
    }

    /**
     * Seeds a 300×200 JPEG and a 20 000-byte file on the server. It then exercises a thumbnail
     * download, pause and resume of a throttled download, and a download of a missing object.
     * Progress is read back through IMOssUtils.getProgress.
     */
    private fun downloads() {
        // Only photo.jpg is stored, yet the request below asks for photo_100_100_1.jpg; the
        // 100-pixel width check later shows the downloaded file is a resized copy of this image.
        t.server.objects["img/${t.ak}/photo.jpg"] = java.io.ByteArrayOutputStream().also { ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        // 20 000 bytes cycling through 0..250, large enough that the throttled transfer is still
        // running when it is paused.
        t.server.objects["file/${t.ak}/report.txt"] = ByteArray(20_000) { (it % 251).toByte() }
        val oss = t.sdk.mOss!!
        val ctx = t.sdk.imContext
        // CopyOnWriteArrayList lets the callback append while the test thread reads the list.
        val events = CopyOnWriteArrayList<String>()
        oss.addDownloadProgressCallback(callback = object : IMFileDownloadEvent.FileDownloadListener {
            override fun onFileDownloadUpdate(data: IMFileDownloadEvent.EventData?) { events += data?.objectIds.orEmpty() }
        })
        val cache = FileCacheServerImpl.INSTANCE.fileCacheDirectory
        // 缓存目录跨测试留着：先前测试下过的同名文件会被当作已下载
        listOf("img/${t.ak}/photo_100_100_1.jpg", "file/${t.ak}/report.txt").forEach { File(cache + it).delete() }
        // Looks up the stored progress for an object id and decodes it. The test treats first == 0
        // as running, 1 as done, 7 as paused and 8 as failed.
        fun state(id: String) = IMOssUtils.getProgress(runBlocking { oss.delegate.queryFile(id)?.progress })
        // 缩略图
        runBlocking { IMFileDownloadManager.grabDownload("m1", "img/${t.ak}/photo_100_100_1.jpg", "b1", 1, oss, ctx) }
        assertTrue(waitFor(20_000) { state("img/${t.ak}/photo_100_100_1.jpg").first == 1 })
        assertEquals(100, ImageIO.read(File(cache + "img/${t.ak}/photo_100_100_1.jpg")).width)
        // 原文件: 下载中(替身限速, 约 10 秒; 替身已在送出它)暂停，再继续。早于请求的暂停取消不到尚未登记的任务，两个任务会同写一个文件
        val id = "file/${t.ak}/report.txt"
        // Slows the server's sending so the file is still in transit when the pause is issued.
        t.server.throttle = 200
        runBlocking { IMFileDownloadManager.grabDownload("m2", id, "b1", 1, oss, ctx) }
        // Both conditions matter: state 0 means the SDK has recorded the task, and id in gets
        // means the request has reached the server.
        assertTrue(waitFor { state(id).first == 0 && id in t.server.gets })
        runBlocking { IMFileDownloadManager.pauseDownload("m2", id, oss, ctx) }
        assertTrue(waitFor { state(id).first == 7 })
        // The paused download leaves nothing at the final cache path, and the database row itself
        // (read straight through IMFileDownloadDbManager) also holds 7.
        assertTrue(!File(cache + id).exists())
        val row = runBlocking { com.im.sdk.db.dao.IMFileDownloadDbManager.getFileDownloads(mutableListOf(com.im.sdk.id.IMFileDownloadId.create("m2", id)), ctx) }
        assertEquals(7, IMOssUtils.getProgress(row.single().progress).first)
        // With the throttle removed, a second grab with the same amid and id must finish. The full
        // byte comparison proves the result is a complete copy.
        t.server.throttle = 0
        runBlocking { IMFileDownloadManager.grabDownload("m2", id, "b1", 1, oss, ctx) }
        assertTrue(waitFor(20_000) { state(id).first == 1 })
        assertArrayEquals(t.server.objects[id], File(cache + id).readBytes())
        // The progress listener registered above must have reported this object id at least once.
        assertTrue(events.contains(id))
        // 不存在的对象: 下载失败
        runBlocking { IMFileDownloadManager.grabDownload("m3", "file/${t.ak}/none.txt", "b1", 1, oss, ctx) }
        assertTrue(waitFor(20_000) { state("file/${t.ak}/none.txt").first == 8 })
    }

    @Test
    fun receivedFilesDownloadFromOss() {
        t.start()
        downloads()
    }

    @Test
    fun receivedFilesDownloadFromS3() {
        t.start { t.server.startS3() }
        downloads()
    }

    // 下载的文件经 ImSdkProvider (授权 ${applicationId}.imsdk，构建时换成 App 的 id) 交给别的 App: content URI 读回同样的字节
    @Test
    fun aDownloadedFileIsSharedThroughImSdkProvider() {
        t.start()
        val id = "file/cd/shared.txt"
        t.server.objects[id] = ByteArray(2_000) { it.toByte() }
        // Deleting the cached copy first means the later read can only succeed if this download
        // wrote the file.
        val file = File(FileCacheServerImpl.INSTANCE.fileCacheDirectory + id).apply { delete() }
        runBlocking { IMFileDownloadManager.grabDownload("m4", id, "b1", 1, t.sdk.mOss!!, t.sdk.imContext) }
        assertTrue(waitFor(20_000) { IMOssUtils.getProgress(runBlocking { t.sdk.mOss!!.delegate.queryFile(id)?.progress }).first == 1 })
        // getUriForFile needs this authority and a provider path configuration covering the cache
        // file.
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.imsdk", file)
        assertArrayEquals(t.server.objects[id], app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
    }

    @Test
    fun bucketInfoIsCachedUntilItsExpiry() {
        t.start()
        // 登录时的日志上传先取过桶信息
        waitFor { t.server.objects.keys.any { it.startsWith("Android/") } }
        val oss = t.sdk.mOss!!
        val dao = getIMDataBase(t.sdk.imContext.userDbQueue).bucketDao()
        runBlocking {
            assertEquals("b1", oss.getBucketId())
            val first = oss.syncUploadBucketInfo("b1")!!
            assertEquals(t.server.bucket, first.bucketName)
            // Lengthening stsLife changes what a fresh fetch would return, so an unchanged expire
            // on the next call proves it came from the cache.
            t.server.stsLife = 7200_000
            assertEquals(first.expire, oss.syncUploadBucketInfo("b1")!!.expire)
            // 过期(提前 5 分钟内)后重新取
            dao.insertBucketInfo(dao.getBucketInfo("b1")!!.apply { expire = System.currentTimeMillis() })
            // The new expiry must exceed the first by over 3 000 000 ms (50 minutes), and the dao
            // row must show the same, so the refetched info is also stored.
            assertTrue(oss.syncUploadBucketInfo("b1")!!.expire > first.expire + 3000_000)
            assertTrue(dao.getBucketInfo("b1")!!.expire > first.expire + 3000_000)
        }
        // 直接向服务端取的桶信息 (syncUploadBucketInfo1): 取的途中换了线程能取到；取到一半被取消，下一次照样取到
        val sts = STSLogic.getInstance()
        // A dispatcher that runs every dispatched block on a brand-new thread, so the fetch
        // resumes on a different thread from the one it started on.
        val newThreadEachTime = object : CoroutineDispatcher() { override fun dispatch(context: CoroutineContext, block: Runnable) { thread { block.run() } } }
        runBlocking(newThreadEachTime) { assertEquals(t.server.bucket, sts.syncUploadBucketInfo1("b1", t.sdk.imContext)!!.bucketName) }
        runBlocking {
            // UNDISPATCHED runs the fetch on this thread up to its first suspension, so
            // cancelAndJoin cancels it mid-request. The next call, bounded by a 10 s timeout, must
            // still return the bucket.
            launch(start = CoroutineStart.UNDISPATCHED) { sts.syncUploadBucketInfo1("b1", t.sdk.imContext) }.cancelAndJoin()
            assertEquals(t.server.bucket, withTimeout(10_000) { sts.syncUploadBucketInfo1("b1", t.sdk.imContext) }!!.bucketName)
        }
    }

    @Test
    fun thePeriodicWorkUploadsTheLogFiles() {
        t.start()
        // 登录时的那次上传 (uploadLogs) 先列完日志目录，再放新的日志文件：之后只有定时任务会传它
        assertTrue(waitFor { t.sdk.status is IMSdkInitSuccessStatus && IMWorkUploadManager.INSTANCE.lastLogin?.first === t.sdk.imContext })
        // The server key checked below, Android/IMSDK/2000-01-02/, carries the date taken from
        // this file name.
        val log = File(FileCacheServerImpl.LOG_DIR, "2000-01-02.1.log").apply { parentFile!!.mkdirs(); writeText("log line") }
        // single() asserts that exactly one work item is enqueued under the unique name
        // task_log_upload.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("task_log_upload").get().single()
        // The test driver marks the constraints and the period delay as met, so WorkManager runs
        // the periodic work now instead of waiting.
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(work.id); setPeriodDelayMet(work.id) }
        assertTrue(waitFor(20_000) { t.server.objects.keys.any { it.startsWith("Android/IMSDK/2000-01-02/") } })
        assertEquals("log line", String(t.server.objects.entries.first { it.key.startsWith("Android/IMSDK/2000-01-02/") }.value))
        // Removed at the end so LOG_DIR does not carry this file into later tests.
        log.delete()
    }

    // 发送失败(替身拒绝: alice 暂不在会话里)的文字、文件消息，App 用同一 amid 再发: 各发出一条，本地仍是原来那一行，变为已发
    @Test
    fun aFailedMessageSentAgainGoesOutOnceAndKeepsItsRow() {
        t.start()
        // alice's uid is read under the server lock, since the server's maps are shared with its
        // own threads.
        val alice = synchronized(t.server) { t.server.users["alice"]!!.uid }
        val doc = File(dir, "again.txt").apply { writeText("again") }
        fun sendBoth() { t.sdk.sendTextMessage("ab", "r1", "hi"); t.sdk.sendAttachmentMessage("ab", "r2", doc.path) }
        synchronized(t.server) { t.chat.members.remove(alice) }
        sendBoth()
        assertTrue(waitFor(20_000) { t.failed.map { it.first }.containsAll(listOf("r1", "r2")) })
        val dao = getIMDataBase(t.sdk.imContext.userDbQueue).messageDao()
        fun row(amid: String) = runBlocking { dao.queryRawMessage(MessageId.create(amid, t.ak)) }
        // Row ids from the failed attempt, compared after the resend to prove no new local rows
        // were created.
        val ids = listOf(row("r1")!!.id, row("r2")!!.id)
        synchronized(t.server) { t.chat.members.add(alice) }
        // The resend reuses amids r1 and r2 after alice is back in the chat.
        sendBoth()
        assertTrue(waitFor(20_000) { listOf("r1", "r2").all { row(it)?.status == IMMessageStatus.Sent.value() } })
        assertEquals(ids, listOf(row("r1")!!.id, row("r2")!!.id))
        // Still exactly two failures: the resend added none.
        assertEquals(2, t.failed.size)
        // bob's inbox must hold r1 and r2 exactly once each; the prefix filter and sort drop other
        // messages and ignore arrival order.
        synchronized(t.server) { assertEquals(listOf("r1", "r2"), t.server.users["bob"]!!.inbox.map { it.msg.amid }.filter { it.startsWith("r") }.sorted()) }
    }
}
