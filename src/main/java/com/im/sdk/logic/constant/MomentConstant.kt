package com.im.sdk.logic.constant

object MomentConstant {
    /**
     * MOMENT_STATUS动态状态
     */
    const val MOMENT_STATUS_DELETE = 0  //已删除
    const val MOMENT_STATUS_DEFAULT = 1  //默认正常

    /**
     * MOMENT_TYPE动态类型
     */
    const val MOMENT_TYPE_DELETE = 82  //已删除
    /**
     * Type codes are separate from status codes: a deleted moment's type is 82, while its status
     * is 0.
     */
    const val MOMENT_TYPE_DEFAULT = 1  //默认正常
    const val MOMENT_TYPE_APPLET = 2  //应用

    /**
     * MOMENT_MEDIA_TYPE动态多媒体类型
     */
    const val MOMENT_MEDIA_TYPE_IMAGE = 1  //图片
    const val MOMENT_MEDIA_TYPE_VIDEO = 2  //视频
}
