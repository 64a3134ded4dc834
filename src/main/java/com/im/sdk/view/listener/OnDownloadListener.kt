/*
 * Implements both download callback interfaces with empty bodies, so a subclass overrides only the
 * events it needs and inherits no-ops for the rest. The class is open and overrides stay open, so
 * a caller can pass an anonymous subclass wherever either interface is expected.
 */
package com.im.sdk.view.listener

/**
 * @description 空实现类 替代内部监听回调
 */
open class OnDownloadListener : OnDownListener, OnDownViewClickListener {

    override fun onStartCallback() {

    }

    override fun onStopCallback() {

    }

    override fun onSucceedCallBack() {

    }

    override fun onFailCallBack() {

    }

    override fun onStatusChangeCallBack() {

    }

    /**
     * Progress is ignored here; an override receives whatever integer the caller reports.
     */
    override fun onProgressCallBack(progress: Int) {

    }

    override fun onBtnStartClick() {

    }

    override fun onBtnFailClick() {

    }

    override fun onBtnFinishClick() {

    }

    override fun onBtnDeleteClick() {

    }

    override fun onProgressStopClick() {

    }

    override fun onProgressStartClick() {

    }
}
