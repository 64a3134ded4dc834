/*
 * Receives a download's lifecycle events and integer progress; implementers must override all six
 * methods.
 */
package com.im.sdk.view.listener

interface OnDownListener {

    fun onStartCallback()

    fun onStopCallback()

    fun onSucceedCallBack()

    fun onFailCallBack()

    fun onStatusChangeCallBack()

    fun onProgressCallBack(progress: Int)
}
