/*
 * Turns the given auids into IMShowUserinfo items with a blank chat id and hands the whole list to
 * the delegate's onShowUserinfo in one call; with no delegate, the list is built and discarded.
 */
package com.im.sdk.logic.manager

import com.im.sdk.IMSdk
import com.im.sdk.dto.IMShowUserinfo

internal class IMUserManagerRefreshUserinfoListClosure3(
    private val asyncAUids: List<String>,
    private val delegate: IMSdk.IMDelegate?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val delegateList = asyncAUids.map { auid ->
            val item = IMShowUserinfo()
            item.aUid = auid
            item.aChatId = ""
            item
        }
        delegate?.onShowUserinfo(delegateList)
    }
}
