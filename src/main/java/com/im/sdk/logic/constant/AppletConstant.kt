/*
 * Integer codes for applet categories, one code per category.
 */
package com.im.sdk.logic.constant

object AppletConstant {
    /**
     * 应用分类
     */
    const val APPLET_TYPE_GAMES = 1  //游戏
    const val APPLET_TYPE_SOFTWARE = 2  //软件
}
