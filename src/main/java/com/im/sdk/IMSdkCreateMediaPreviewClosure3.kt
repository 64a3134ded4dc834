/*
 * Fills a transition config from the MediaPreview singleton: each pager image URL is the current
 * strategy's thumbnail, or an empty string when there is none.
 */
package com.im.sdk

import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.pager_transition.ImViewTransitionConfig

internal object IMSdkCreateMediaPreviewClosure3 : (ImViewTransitionConfig) -> Unit {
    override fun invoke(p1: ImViewTransitionConfig) {
        p1.onGetPagerImageUrl = { pos ->
            val data = MediaPreview.getInstance().getStrategy()?.current(pos)
            MediaPreview.getInstance().getStrategy()?.getThumbImage(data) ?: ""
        }
        p1.onGetTargetView = { MediaPreview.getInstance().getTransitionView() }
        // Read once here, unlike the two lambdas above, which query MediaPreview each time they
        // are called.
        p1.backgroundEndColor = MediaPreview.getInstance().getBackgroundEndColor()
    }
}
