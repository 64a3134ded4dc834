/*
 * Suspending block that tells the view's conversation adapter the item at the captured index
 * changed. The Bundle is passed as the payload so the row can be partially rebound.
 */
package com.im.sdk.view

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope

internal class ConversationViewSetupConversationMarkerInfoEventOnConversationInfoChangedClosure1x1x1(
    private val view: ConversationView,
    private val index: Int,
    private val bundle: Bundle
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.mConversationAdapter.notifyItemChanged(index, bundle)
    }
}
