/*
 * Callback interface that reports transfer progress as one boolean flag.
 */
package com.im.sdk.view.mediapreview.listener

interface IMTransferProgressCallback {
    fun onTransferProgressCallback(isFinishDown: Boolean)
}
