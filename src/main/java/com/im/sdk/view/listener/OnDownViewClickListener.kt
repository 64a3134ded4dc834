/*
 * Receives click events from a download view's buttons and its progress stop/start control.
 */
package com.im.sdk.view.listener

interface OnDownViewClickListener {

    fun onBtnStartClick()

    fun onBtnFailClick()

    fun onBtnFinishClick()

    fun onBtnDeleteClick()

    fun onProgressStopClick()

    fun onProgressStartClick()
}
