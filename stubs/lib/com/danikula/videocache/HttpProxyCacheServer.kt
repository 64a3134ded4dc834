// Stands in for com.danikula.videocache.HttpProxyCacheServer (danikula/AndroidVideoCache, not on Maven Central):
// instead of a local proxy it caches the file in the background; once complete, getProxyUrl returns the cached
// file's URI, before that the original URL. Only the members the SDK calls.
package com.danikula.videocache

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class HttpProxyCacheServer(context: Context) {

    private val dir = File(context.cacheDir, "video-cache").apply { mkdirs() }
    private val loading = ConcurrentHashMap.newKeySet<String>()
    private val executor = Executors.newSingleThreadExecutor()

    fun getProxyUrl(url: String): String {
        if (!url.startsWith("http")) return url
        val name = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        val file = File(dir, name)
        if (file.exists()) return Uri.fromFile(file).toString()
        if (loading.add(name)) executor.execute {
            val tmp = File(dir, "$name.download")
            try {
                URL(url).openStream().use { input -> tmp.outputStream().use { input.copyTo(it) } }
                tmp.renameTo(file)
            } catch (e: Exception) {
                tmp.delete()
            } finally {
                loading.remove(name)
            }
        }
        return url
    }
}
