// Stands in for com.binioter.guideview.GuideBuilder (binIoter/GuideView, not on Maven Central): only the listener
// interface the SDK implements.
package com.binioter.guideview

class GuideBuilder {
    interface OnVisibilityChangedListener {
        fun onShown()
        fun onDismiss()
    }
}
