/*
 * View factory function that ignores the parent and always returns null.
 */
package com.im.sdk.view

import android.view.ViewGroup

internal object ChatViewCellViewCreatorClosure2 : (ViewGroup?) -> Nothing? {
    override fun invoke(parent: ViewGroup?): Nothing? {
        return null
    }
}
