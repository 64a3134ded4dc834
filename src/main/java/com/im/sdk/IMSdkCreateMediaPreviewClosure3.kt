package com.im.sdk

import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.pager_transition.ImViewTransitionConfig

internal object IMSdkCreateMediaPreviewClosure3 : (ImViewTransitionConfig) -> Unit {
    override fun invoke(p1: ImViewTransitionConfig) {
        p1.onGetPagerImageUrl = { pos ->
            val data = MediaPreview.instance.strategy?.current(pos)
            MediaPreview.instance.strategy?.getThumbImage(data) ?: ""
        }
        p1.onGetTargetView = { MediaPreview.instance.transitionView }
        p1.backgroundEndColor = MediaPreview.instance.backgroundEndColor
    }
}
