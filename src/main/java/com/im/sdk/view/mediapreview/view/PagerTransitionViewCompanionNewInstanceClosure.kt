package com.im.sdk.view.mediapreview.view

import com.im.sdk.view.mediapreview.pager_transition.ImViewTransitionConfig

/**
 * Stateless no-op configurator; as an object, one instance serves all callers.
 */
internal object PagerTransitionViewCompanionNewInstanceClosure : Function1<ImViewTransitionConfig, Unit> {
    // Default configuration: leaves the transition config unchanged
    override fun invoke(config: ImViewTransitionConfig) {
    }
}
