/*
 * Single-method callback, usable as a lambda, fired when a download fails.
 */
package com.im.sdk.view.listener

fun interface OnDownFailListener {

    fun onDownFailListener()
}
