/*
 * A stateless function object that, given a transition view, returns that view's root layout as
 * the ViewGroup to use.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.view.ViewGroup
import com.im.sdk.view.mediapreview.view.ViewTransitionView

internal object ImViewTransitionConfigBackgroundColorAnimView1 : (ViewTransitionView) -> ViewGroup {
    override fun invoke(view: ViewTransitionView): ViewGroup{
        return view.rootLayout
    }
}
