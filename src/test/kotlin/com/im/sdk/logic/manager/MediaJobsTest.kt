package com.im.sdk.logic.manager

import com.im.sdk.config.MessageSendError
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

// 媒体消息：文件经替身服务端的对象存储上传，消息带着对象键发给对方
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {
    private val t = JobStart("media-ak")
    private val dir = RuntimeEnvironment.getApplication().cacheDir

    @After
    fun tearDown() = t.close()

    /** bob 收件箱里 amid 的消息，内容带着某个已上传对象的键 */
    private fun bobGotWithObject(amid: String) = t.server.users["bob"]!!.inbox.firstOrNull { it.msg.amid == amid }
        ?.let { e -> t.server.objects.keys.firstOrNull { it.isNotEmpty() && e.msg.content.contains(it.substringAfterLast('/').substringBeforeLast('.')) } }

    @Test
    fun anImageIsUploadedAndSentWithItsKey() {
        t.start()
        val png = File(dir, "pic.png").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        t.sdk.sendImageMessage("ab", "i1", png.path, isOrigin = true)
        assertTrue(waitFor(20_000) { bobGotWithObject("i1") != null })
    }

}
