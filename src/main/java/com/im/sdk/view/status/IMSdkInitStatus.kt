/*
 * Base status holding a StatusFactory value. The transition methods ignore the current state and
 * return a new instance from the factory. showView maps FAIL to showFailed and every other value,
 * INIT included, to showLogging.
 */
package com.im.sdk.view.status

/**
 * SDK初始化状态，value 随 InitSdkEvent 发给界面；未初始化和失败用本类
 */
open class IMSdkInitStatus(private val value: Int) {
    fun value(): Int = value
    fun login(): IMSdkInitStatus = StatusFactory.getStatus(StatusFactory.LOGGING)
    fun updateDb(): IMSdkInitStatus = StatusFactory.getStatus(StatusFactory.UPDATE_DB)
    fun success(): IMSdkInitStatus = StatusFactory.getStatus(StatusFactory.SUCCESS)
    fun fail(): IMSdkInitStatus = StatusFactory.getStatus(StatusFactory.FAIL)
    fun tokenError(): IMSdkInitStatus = StatusFactory.getStatus(StatusFactory.TOKEN_ERROR)

    open fun showView(view: IMSdkInitShowStatus) {
        if (value == StatusFactory.FAIL) view.showFailed() else view.showLogging("")
    }
}
