/*
 * Callbacks for an update's start, stop, success, failure and integer progress.
 */
package com.im.sdk.view.listener

interface OnUpdateListener {

    fun onStartCallback()

    fun onStopCallback()

    fun onSucceedCallBack()

    fun onFailCallBack()

    fun onProgressCallBack(progress: Int)
}
