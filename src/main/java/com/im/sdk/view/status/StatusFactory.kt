/*
 * Maps an int to a new status object on each call. INIT and any unknown value become a base status
 * with value INIT.
 */
package com.im.sdk.view.status

/**
 * 由状态值得到初始化状态
 */
object StatusFactory {
    const val INIT = 0
    const val LOGGING = 1
    const val SUCCESS = 2
    const val FAIL = 3
    const val TOKEN_ERROR = 4
    const val UPDATE_DB = 5

    fun getStatus(value: Int): IMSdkInitStatus = when (value) {
        // Both values share one class and each keeps its own value.
        LOGGING, UPDATE_DB -> IMSdkInitLoggingStatus(value)
        SUCCESS -> IMSdkInitSuccessStatus()
        TOKEN_ERROR -> IMSdkInitTokenErrorStatus()
        FAIL -> IMSdkInitStatus(FAIL)
        else -> IMSdkInitStatus(INIT)
    }
}
