/*
 * Chooses the starting browse state from the cached default browse record: no record gives an
 * empty state at index 0, and the wait marker gives a wait-init state.
 */
package com.im.sdk.db.browse

import com.im.sdk.IMSdk
import com.im.sdk.db.cache.MessageCache

class BrowseIndexFactory {

    companion object {
        fun create(imContext: IMSdk.IMSDKContext): DefaultBrowseStatus {
            val browseStatus = MessageCache.getMessageDefaultBrowseSequence(imContext)
            return if (browseStatus == null) {
                BrowseStatusStatusEmpty(0L, imContext)
            } else if (browseStatus.index == BaseBrowseStatusStatus.BROWSE_WAIT_STATUS){
                BrowseStatusStatusWaitInit(BaseBrowseStatusStatus.BROWSE_WAIT_STATUS, imContext)
            } else {
                // Any other cached index is treated as usable and carried into the available
                // state.
                BrowseStatusStatusAvailable(browseStatus.index, imContext)
            }
        }

    }

}
