// Stands in for android.support.v4.view.NestedScrollingParent (support-compat, not served): SmartRefreshLayout 2.1.0
// from Maven Central still implements the pre-androidx interface. The same methods as androidx.core's; ViewGroup
// already carries them.
package android.support.v4.view

import android.view.View

interface NestedScrollingParent {
    fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean
    fun onNestedScrollAccepted(child: View, target: View, axes: Int)
    fun onStopNestedScroll(target: View)
    fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int)
    fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray)
    fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean
    fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean
    fun getNestedScrollAxes(): Int
}
