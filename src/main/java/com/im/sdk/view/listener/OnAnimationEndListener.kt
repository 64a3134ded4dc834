/*
 * Single-method callback, usable as a lambda, fired when an animation ends.
 */
package com.im.sdk.view.listener

fun interface OnAnimationEndListener {

    fun onAnimationEndListener()
}
