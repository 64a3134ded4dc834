/*
 * Keeps a map from local file path to its running uploader and fills it from the upload database's
 * waiting files, up to a fixed cap. upload() asks the database for as many waiting files as there
 * are free slots and starts each new path's uploader on the IO dispatcher. A database listener
 * registered at construction handles every change with non-empty object ids: it stops and drops
 * the tasks the database marks for removal, then calls upload() again to fill the freed slots. The
 * mutex serializes those listener passes.
 */
package com.im.common.oss.logic.uploader

import com.im.common.oss.OSS
import com.im.common.oss.api.factory.UploadFactory
import com.im.common.oss.api.uploader.Uploader
import com.im.common.oss.db.dao.IMFileUploadDbManager
import com.im.common.oss.db.event.IMFileUploadEvent
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class UploadController(val oss: OSS) {

    companion object {
        private const val TAG = "UploadController"
    }

    //上传任务列表
    private val uploadTask = ConcurrentHashMap<String, Uploader>()

    //获取最大的任务数
    val maxTaskCount: Int
        get() =  1000

    private val mutex = Mutex()

    init {
        // 监听本地文件状态变化，动态调整任务
        IMFileUploadDbManager.INSTANCE.addUploadProgressCallback(callback = object : IMFileUploadEvent.FileUploadListener{
            override fun onFileUploadUpdate(data: IMFileUploadEvent.EventData?) {
                if (data != null){
                    if (data.objectIds.isNotEmpty()){
                        GlobalScope.launch(Dispatchers.IO) {
                            mutex.withLock {
                                // Leaving through return@launch still releases the mutex, since
                                // withLock unlocks on exit.
                                if (uploadTask.isEmpty()) return@launch
                                val needRemoveObjectIds = IMFileUploadDbManager.INSTANCE.getNeedRemovePath(uploadTask.keys.toMutableList())
                                if (needRemoveObjectIds.isNotEmpty()) {
                                    // Removal goes through the map's iterator so entries can be
                                    // dropped while walking it.
                                    val iterator = uploadTask.iterator()
                                    while (iterator.hasNext()) {
                                        val taskMap = iterator.next()
                                        if (taskMap.key in needRemoveObjectIds) {
                                            taskMap.value.stop(taskMap.key)
                                            iterator.remove()
                                        }
                                    }
                                    upload()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 启用上传
     */
    suspend fun upload() {
        if (uploadTask.size >= maxTaskCount) return  // 上传任务过多，直接返回，等任务完成再说
        //查询所有列表并启动上传
        val freeTaskCount = maxTaskCount - uploadTask.size
        val waitUploadFiles = IMFileUploadDbManager.INSTANCE.getWaitUploadFiles(freeTaskCount)
        for (file in waitUploadFiles) {
            val task = uploadTask[file.localPath]
            if (task == null){
                val uploader = UploadFactory.getUploader(file.localPath, file.bucketId?:"", oss = oss)
                CoroutineScope(Dispatchers.Default).launch(Dispatchers.IO) {
                    uploader.upload(file.localPath)
                }
                // The uploader is stored right after its coroutine is launched, so the next pass
                // sees its path as taken.
                uploadTask[file.localPath] = uploader
            }
        }
    }


}
