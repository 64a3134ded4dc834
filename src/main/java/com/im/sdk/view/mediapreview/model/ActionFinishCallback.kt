package com.im.sdk.view.mediapreview.model

/**
 * 对应长按某一项后的回调接口
 */
interface ActionFinishCallback {

    /**
     * 某一项长按动作完成后的回调处理
     */
    fun onActionFinish()

    /**
     * 在某一项操作完成后，要求列表重新刷新
     */
    fun onActionReload()
}
