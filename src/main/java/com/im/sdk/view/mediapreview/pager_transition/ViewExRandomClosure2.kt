/*
 * Creates a fresh Random on each call, seeded from the current nanosecond time.
 */
package com.im.sdk.view.mediapreview.pager_transition

import java.util.Random

internal object ViewExRandomClosure2 : () -> Random {
    override fun invoke() = Random(System.nanoTime())
}
