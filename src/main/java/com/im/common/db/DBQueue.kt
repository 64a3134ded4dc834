/*
 * Runs suspend tasks one at a time on a single dedicated thread, each against a database handle
 * opened on that thread. The constructor launches a worker coroutine that first calls init, then
 * loops forever taking lambdas from an unlimited channel and running each with the handle; a
 * failing task is logged and the loop goes on. The en extension wraps a task in a lambda that
 * completes a deferred with its outcome, sends it, and suspends until the deferred finishes. Close
 * cancels the worker scope, and that in turn cancels callers still waiting in en.
 */
package com.im.common.db

import com.im.common.utils.IMLogUtils
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DBQueue<T>(
    logName: String = "db"
, init: suspend () -> T){

    /**
     * One thread, so queued tasks never overlap.
     */
    private val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val scope = CoroutineScope(CoroutineName("DBQueue-$logName") + dispatcher)

    /**
     * UNLIMITED capacity means send in en never suspends.
     */
    internal val queue = Channel<suspend (T) -> Unit>(Channel.UNLIMITED)
    private val debugTag = "DBQueue-$logName"
    // 队列关闭 (Close) 时取消未执行完的 en 等待
    internal val job get() = scope.coroutineContext[Job]

    // 工作协程的上下文：带上本队列和已打开的db，队列任务内再调 en 时直接执行
    internal class DbCtx(val queue: DBQueue<*>, val db: Any?) : AbstractCoroutineContextElement(DbCtx) {
        companion object Key : CoroutineContext.Key<DbCtx>
    }

    private fun dbCtx(db: T): CoroutineContext = DbCtx(this, db)

    init {
        // Single worker: runs queued tasks one after another against the opened db
        scope.launch {
            // init runs on the worker thread before any task; tasks sent earlier wait in the
            // channel.
            val db = init()
            // Installing DbCtx lets en, called from inside a task, see that it is already on this
            // worker.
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

// 入队一个任务，挂起直到它在队列线程上执行完，返回其结果（异常抛给调用方；队列已关闭时取消）
@Suppress("UNCHECKED_CAST")
suspend infix fun <T, R> DBQueue<T>.en(task: DBQueueTask<T, R>): R {
    val ctx = coroutineContext[DBQueue.DbCtx]
    // Running inline is required: queuing would make the only worker wait on a task queued behind
    // itself.
    if (ctx?.queue === this) return task.task(ctx.db as T)
    val ret = CompletableDeferred<R>()
    // Once the scope is cancelled, ret is cancelled too, so await throws instead of waiting
    // forever.
    val closed = job?.invokeOnCompletion { ret.cancel() }
    // runCatching hands either the result or the exception to the caller, and getOrThrow rethrows
    // so the worker also logs it.
    queue.send { db -> runCatching { task.task(db) }.also { ret.completeWith(it) }.getOrThrow() }
    // Disposing removes this call's handler from the job, so handlers do not pile up.
    try { return ret.await() } finally { closed?.dispose() }
}

@JvmName("enQueue")
suspend fun <T, R> en(queue: DBQueue<T>, task: DBQueueTask<T, R>): R = queue.en(task)
