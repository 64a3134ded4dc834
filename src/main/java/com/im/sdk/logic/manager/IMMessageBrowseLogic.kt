/*
 * Tracks how far the logged-in user has browsed messages, combining one shared default browse
 * status with per-conversation browse indices kept in the user database. init registers an
 * SDK-init listener that, on status 2, unregisters itself, marks the default status as logged in,
 * then asks the server for the user's max sequence and stores the status that setMaxSequence
 * returns. getCurrentBrowseMessageIndex takes the larger of the stored conversation index and the
 * default index. When the default range is finished, it searches the database for the next browse
 * position and saves it. markMessagesBrowsed writes browse flags for the given message ids.
 */
package com.im.sdk.logic.manager

import android.util.Log
import com.im.common.db.event.EventCenter
import com.im.common.net.ResponseResult
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.UserMaxSequence
import com.im.sdk.db.browse.BrowseIndexFactory
import com.im.sdk.db.browse.DefaultBrowseStatus
import com.im.sdk.db.cache.MessageCache
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.logic.extensions.globalIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max

class IMMessageBrowseLogic private constructor() {
    companion object {
        private const val TAG = "MessageBrowseLogic"

        /**
         * Created lazily under a lock, so every caller shares one instance and therefore one
         * defaultBrowseStatus.
         */
        val instance: IMMessageBrowseLogic by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IMMessageBrowseLogic()
        }
    }

    /**
     * Kept so the listener can unregister itself after the first status-2 event, and then cleared
     * to null.
     */
    private var initSdkEvent: EventCenter<InitSdkEvent>? = null

    /**
     * Replaced by the values that loginSuccess, setMaxSequence and setDefaultBrowse return, so
     * later reads see whatever object those calls hand back.
     */
    private var defaultBrowseStatus: DefaultBrowseStatus? = null

    fun init(imContext: IMSDKContext) {
        initSdkEvent = IMManager.addInitSdkCallBack(null, object : InitSdkEvent.InitSdkListener {
            override fun onInitSdk(data: InitSdkEvent.EventData?) {
                globalIO {
                    // status 2: SDK initialised and logged in
                    if (data?.status == 2) {
                        // Unregistering here stops later init events from reaching this listener.
                        initSdkEvent?.removeCallback()
                        initSdkEvent = null
                        defaultBrowseStatus = getDefaultBrowse(imContext).loginSuccess()
                        val messageDefaultBrowseSequence =
                            MessageCache.getMessageDefaultBrowseSequence(imContext)
                        Log.d(
                            TAG,
                            "onLoginSuccess() called messageDefaultBrowseSequence = ${messageDefaultBrowseSequence}"
                        )
                        // Only a Success result is used; any other result leaves the status as
                        // loginSuccess set it.
                        val result = UserMaxSequence.execute(imContext)
                        if (result is ResponseResult.Success) {
                            val sequence: Long? = result.value
                            // Runs setMaxSequence in its own IO coroutine; a null sequence leaves
                            // the status unchanged.
                            CoroutineScope(Dispatchers.IO).launch {
                                sequence?.let {
                                    defaultBrowseStatus =
                                        getDefaultBrowse(imContext).setMaxSequence(sequence)
                                }
                            }
                        }


                    }
                }
            }

        })
    }

    internal fun setDefaultBrowse(defaultBrowseStatus: DefaultBrowseStatus?) {
        this.defaultBrowseStatus = defaultBrowseStatus
    }

    /**
     * Builds the status from the factory on first use; the second null check inside the lock keeps
     * concurrent first callers from creating two.
     */
    internal fun getDefaultBrowse(imContext: IMSDKContext): DefaultBrowseStatus {
        if (defaultBrowseStatus == null) {
            synchronized(this) {
                if (defaultBrowseStatus == null) {
                    defaultBrowseStatus = BrowseIndexFactory.create(imContext)
                }
            }
        }
        return defaultBrowseStatus as DefaultBrowseStatus

    }

    /**
     * Returns (index, isFinished). Example: a stored conversation index of 40 and a default of
     * (30, false) give (40, false). If the default is finished and the DAO returns a browsed
     * message with id 52, the conversation index is saved as 52 and (52, true) is returned.
     */
    suspend fun getCurrentBrowseMessageIndex(
        chatId: String?,
        imContext: IMSDKContext
    ): Pair<Long, Boolean> {
        //当前会话获取需要浏览的最大消息索引
        var conversationPreviousBrowseIndex =
            getIMDataBase(imContext.userDbQueue).messageBrowseDao()
                .getPreviousBrowseIndexInConversation(chatId) ?: 0L

        //获取默认浏览索引，他包含了用户max seq
        var (defaultIndex, isFinished) = getDefaultBrowse(imContext).getIndex()

        //获取当前默认浏览索引和当前会话浏览索引的最大值
        val previousBrowseIndex = max(conversationPreviousBrowseIndex, defaultIndex)
        if (!isFinished) {
            //表示浏览区间在 1 ~ previousBrowseIndex 直接返回
            return Pair(previousBrowseIndex, false)
        } else {
            //浏览区间在 previousBrowseIndex ~ 无穷大，我们需要找到第一个相对于previousBrowseIndex的没浏览的消息
            //获取从previousBrowseIndex开始的最小的没浏览的消息索引
            val maxUnBrowseMessageIndex =
                getIMDataBase(imContext.userDbQueue).messageBrowseDao()
                    .getMaxUnBrowseMessageIndex(previousBrowseIndex, chatId)
            if (null == maxUnBrowseMessageIndex) {
                //所有未浏览的消息都被浏览完了
                return Pair(Long.MAX_VALUE, true)
            } else {
                //获取从previousBrowseIndex开始的maxUnBrowseMessageIndex中找出浏览的最大索引
                val currentBrowseMessage =
                    getIMDataBase(imContext.userDbQueue).messageBrowseDao().getCurrentBrowseIndex(
                        maxUnBrowseMessageIndex, previousBrowseIndex, chatId
                    )
                if (currentBrowseMessage == null) {
                    //找不到后面都是已经浏览的消息
                    return Pair(previousBrowseIndex, true)
                }
                // 更新会话的浏览索引
                getIMDataBase(imContext.userDbQueue).messageBrowseDao()
                    .updateConversationLastBrowseIndex(currentBrowseMessage.id, chatId)
                Log.w(
                    TAG,
                    "getCurrentBrowseMessageIndex: ${currentBrowseMessage.id}"
                )
                return Pair(currentBrowseMessage.id, true)
            }
        }
    }

    /**
     * Null ids are dropped before the update; a null list is passed on to the DAO as null.
     */
    suspend fun markMessagesBrowsed(mids: List<String?>?, imContext: IMSDKContext) {
        getIMDataBase(imContext.userDbQueue).messageBrowseDao().updateMessageToBrowsed(mids?.filterNotNull()?.toMutableList())
    }

}
