package com.im.common.oss

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileNameTest {

    // 上传的 objectId 由文件内容决定: 类型目录/sha1前两位/sha1, 文件与字节数组同名
    @Test
    fun objectIdComesFromTheFileContent() {
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 1, 2, 3)
        val file = File.createTempFile("img", ".bin").apply { writeBytes(png); deleteOnExit() }
        val name = FileName.createFileName("msg", file.absolutePath)
        assertEquals("msg/28/2834271da1c3a2d94833d6ce47a32d8750eaa290", name.imFileName)
        assertEquals(name.imFileName, FileName.createFileName("msg", png).imFileName)
        assertEquals("png", name.fileTypeStream)
    }
}
