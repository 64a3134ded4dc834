/*
 * Runs a message keyword search over an ordered list of ISelectSearch sources and streams each
 * source's batch to an ImSearchDelegate. The keyword is shaped by
 * IMFtsSearchLogic.formatSearchKey, then addSpaceToCharacters. Each later batch drops results
 * already reported, is optionally sorted, and goes to progress with the caller's index. The
 * factories build a one-source list; the list is a public var, so sources can be changed before
 * searching.
 */
package com.im.sdk.logic.manager

import android.util.Log

import com.blankj.utilcode.util.ThreadUtils
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.IMSdk.ImSearchDelegate
import com.im.sdk.db.dao.IMSearchLimitMessageDb
import com.im.sdk.db.dao.IMSearchMessageDb
import com.im.sdk.logic.search.ISelectSearch
import com.im.sdk.logic.vo.IMMessageSearchResult

import kotlinx.coroutines.delay

class IMGlobalSearchMessagesLogic private constructor(
    var ISelectSearchList: MutableList<ISelectSearch<IMMessageSearchResult>>,
    val imContext: IMSDKContext
) {

    companion object {
        private const val TAG = "GlobalSearchMessagesLog"

        fun create(imContext: IMSDKContext): IMGlobalSearchMessagesLogic {
            return IMGlobalSearchMessagesLogic(
                mutableListOf(IMSearchMessageDb(imContext)),
                imContext
            )
        }

        fun create(
            limit: Int,
            imContext: IMSDKContext
        ): IMGlobalSearchMessagesLogic {
            return IMGlobalSearchMessagesLogic(
                mutableListOf(
                    IMSearchLimitMessageDb(limit, imContext)
                ), imContext
            )
        }
    }

    suspend fun searchMessages(
        keywords: String,
        index: Int,
        comparator: Comparator<IMMessageSearchResult>? = null,
        callback: ImSearchDelegate<IMMessageSearchResult>
    ) {
        val mKeywords = IMFtsSearchLogic.addSpaceToCharacters(IMFtsSearchLogic.formatSearchKey(keywords))
        val previousResult = mutableListOf<IMMessageSearchResult>()
        try {
            for (iSelectSearch in ISelectSearchList) {
                val searchResult = iSelectSearch.search(mKeywords)
                // The first batch keeps duplicates; later ones use subtract, which returns a set,
                // so repeats within the batch and results equal to earlier ones are dropped while
                // order is kept.
                val result =
                    if (previousResult.isEmpty()) searchResult.toMutableList() else searchResult.subtract(
                        previousResult.toSet()
                    ).toMutableList()
                // Sorting is per batch only; batches are not merged into one order.
                comparator?.let { result.sortWith(it) }
                callback.progress(index, result)
                Log.w(TAG, "search: result = $result")
                previousResult.addAll(result)
            }
        } catch (e: Exception) {
            // An exception ends the loop and calls onError, yet onFinish below still runs, so a
            // failed search reports both.
            e.printStackTrace()
            callback.onError()
        }
        delay(10)
        callback.onFinish()
    }

    suspend fun searchMessages(
        keywords: String,
        index: Int,
        limit: Int,
        comparator: Comparator<IMMessageSearchResult>? = null,
        callback: ImSearchDelegate<IMMessageSearchResult>
    ) {
        val mKeywords = IMFtsSearchLogic.addSpaceToCharacters(IMFtsSearchLogic.formatSearchKey(keywords))
        val previousResult = mutableListOf<IMMessageSearchResult>()
        try {
            for (iSelectSearch in ISelectSearchList) {
                val searchResult = iSelectSearch.search(mKeywords)
                val result =
                    if (previousResult.isEmpty()) searchResult.toMutableList() else searchResult.subtract(
                        previousResult.toSet()
                    ).toMutableList()
                comparator?.let { result.sortWith(it) }
                callback.progress(index, result)
                Log.w(TAG, "search: result = $result")
                previousResult.addAll(result)
                // Stops once the running total exceeds limit, e.g. limit 20 with batches of 15 and
                // 10 ends after the second with 25 reported; the return keeps onFinish to one
                // call.
                if (previousResult.size > limit) {
                    callback.onFinish()
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            
            // Here onError goes through ThreadUtils to the UI thread, while onFinish below is
            // called on the current thread.
            ThreadUtils.runOnUiThread({
                callback.onError()
            })
        }
        callback.onFinish()
    }

}
