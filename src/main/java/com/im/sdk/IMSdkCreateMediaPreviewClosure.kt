package com.im.sdk

import com.im.sdk.view.mediapreview.pager_transition.MediaPreviewConfig

// Default preview configuration: leaves the config unchanged.
internal object IMSdkCreateMediaPreviewClosure : (MediaPreviewConfig) -> Unit {
    /**
     * Takes no action, so the config is used as it arrives.
     */
    override fun invoke(p1: MediaPreviewConfig) {
    }
}
