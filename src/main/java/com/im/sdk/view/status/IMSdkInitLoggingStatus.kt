/*
 * Used for both LOGGING and UPDATE_DB; showView calls showLogging with an empty tip.
 */
package com.im.sdk.view.status

/**
 * 登录中 / 数据库升级中
 */
class IMSdkInitLoggingStatus(value: Int) : IMSdkInitStatus(value) {
    override fun showView(view: IMSdkInitShowStatus) = view.showLogging("")
}
