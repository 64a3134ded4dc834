/*
 * Runs a keyword search over an ordered list of sources and reports results incrementally. Each
 * call is throttled against the previous one. The keywords are formatted, then each source is
 * queried in order and only hits not reported by earlier sources are passed to progress,
 * optionally sorted. onFinish follows after a short delay, even after an error.
 */
package com.im.sdk.logic.manager

import android.util.Log

import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.IMSdk.ImSearchDelegate
import com.im.sdk.db.dao.IMMessageSearchInChatDb
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.logic.search.ISelectSearch

import kotlinx.coroutines.delay

class IMChatMessageSearchLogic(
    var IChatMessageSearchList: List<ISelectSearch<ChatMessageContentDto>>,
    val imContext: IMSDKContext
) {
    private val TAG = "ChatMessageSearchLogic"

    /**
     * Zero means no earlier search, so the first call is never delayed.
     */
    private var previousTimeStamp = 0L

    suspend fun search(
        keywords: String,
        index: Int,
        comparator: Comparator<ChatMessageContentDto>? = null,
        callback: ImSearchDelegate<ChatMessageContentDto>
    ) {
        val timeStamp = System.currentTimeMillis()
        if (previousTimeStamp != 0L) {
            // Example: previous call at 1000 ms and this one at 1040 ms gives a 60 ms wait. The
            // stored time is taken before the wait.
            if (timeStamp - previousTimeStamp <= 100) {
                delay(100 - (timeStamp - previousTimeStamp))
            }
        }
        //1.格式化关键字
        val mKeywords = IMFtsSearchLogic.addSpaceToCharacters(IMFtsSearchLogic.formatSearchKey(keywords))

        previousTimeStamp = timeStamp

        //2.进行过滤
        val previousResult = ArrayList<ChatMessageContentDto>()
        try {
            for (iMessageSearch in IChatMessageSearchList) {
                val searchResult = iMessageSearch.search(mKeywords)

                // Without earlier hits nothing is removed. subtract yields a set, so repeated hits
                // within one source collapse by equals.
                val result = if (previousResult.isEmpty()) {
                    searchResult.toMutableList()
                } else {
                    searchResult.subtract(previousResult.toSet()).toMutableList()
                }

                if (comparator != null) {
                    result.sortWith(comparator)
                }

                callback.progress(index, result)
                Log.w(TAG, "search: result = $result")

                previousResult.addAll(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Results already sent through progress stay delivered, and onFinish is still called
            // below.
            callback.onError()
        }
        delay(50)
        callback.onFinish()

    }

    companion object {
        fun createSearchMessageInChat(chatId: String, imContext: IMSDKContext): IMChatMessageSearchLogic {
            val iMessageSearchList = mutableListOf<ISelectSearch<ChatMessageContentDto>>(
                IMMessageSearchInChatDb(chatId, imContext),
            )
            return IMChatMessageSearchLogic(iMessageSearchList, imContext)
        }
    }
}
