/*
 * Empty implementation of OnUpdateListener; a subclass overrides only the update callbacks it
 * needs, and every other callback does nothing.
 */
package com.im.sdk.view.listener

/**
 * @description 空实现类 替代内部监听回调
 */
open class OnUpdateStatusListener : OnUpdateListener {

    override fun onStartCallback() {

    }

    override fun onStopCallback() {

    }

    override fun onSucceedCallBack() {

    }

    override fun onFailCallBack() {

    }

    override fun onProgressCallBack(progress: Int) {

    }

}
