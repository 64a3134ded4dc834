package com.im.common.db

import com.im.common.utils.IMLogUtils
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DBQueue<T>(
    logName: String = "db"
, init: suspend () -> T){

    private val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val scope = CoroutineScope(CoroutineName("DBQueue-$logName") + dispatcher)

    internal val queue = Channel<suspend (T) -> Unit>(Channel.UNLIMITED)

    init {
        // Single worker: runs queued tasks one after another against the opened db
        scope.launch {
            val db = init()
            withContext(dbCtx(db)) {
                while (isActive) {
                    val exe = queue.receive()
                    try {
                        exe(db)
                    }catch (e: Exception){
                        IMLogUtils.getInstance().w(debugTag, "$e", true)
                    }
                }
            }
        }
    }

    fun Close(){
        scope.cancel()
    }

}
