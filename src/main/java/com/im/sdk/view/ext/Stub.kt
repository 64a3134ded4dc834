/*
 * Lazily inflates a ViewStub once and caches the result cast to T.
 */
package com.im.sdk.view.ext

import android.view.ViewStub

class Stub<T>(private var viewStub: ViewStub?) {
    private var view: T? = null
    var isInflate = false

    init {
        viewStub?.setOnInflateListener { _, _ ->
            isInflate = true
        }
    }

    fun get(): T? {
        if (view == null) {
            view = viewStub?.inflate() as? T
            // Cleared even if the cast fails, so later calls return null without inflating again.
            viewStub = null
        }
        return view;
    }

    fun resolved(): Boolean {
        return view != null
    }
}
