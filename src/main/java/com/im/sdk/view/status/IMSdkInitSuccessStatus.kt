/*
 * SUCCESS status; showView calls showSuccess.
 */
package com.im.sdk.view.status

/**
 * 初始化成功
 */
class IMSdkInitSuccessStatus : IMSdkInitStatus(StatusFactory.SUCCESS) {
    override fun showView(view: IMSdkInitShowStatus) = view.showSuccess()
}
