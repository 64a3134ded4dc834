/*
 * View callbacks; each status calls one of them from showView.
 */
package com.im.sdk.view.status

/**
 * 根据SDK初始化状态展示界面
 */
interface IMSdkInitShowStatus {
    fun showFailed()
    fun showLogging(tips: String)
    fun showTokenError()
    fun showSuccess()
}
