/*
 * A no-op callback that takes a Point, RectF and View, held as one shared object instance.
 */
package com.im.sdk.view

import android.graphics.Point
import android.graphics.RectF
import android.view.View

internal object ChatViewShowGuideView1Closure : (Point, RectF, View) -> Unit {
    // Intentionally does nothing
    override fun invoke(point: Point, rect: RectF, view: View) {
    }
}
