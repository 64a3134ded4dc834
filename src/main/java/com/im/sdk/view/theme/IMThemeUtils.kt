/*
 * Holds the app-wide current colour model in a single IMThemeUtils object reached through several
 * aliases. It also caches one default colour model per theme type, created on first request.
 */
package com.im.sdk.view.theme

import com.im.sdk.view.theme.theme.IMDefaultThemeColor
import com.im.sdk.view.theme.theme.IMFirstThemeColor
import com.im.sdk.view.theme.theme.IMSecondThemeColor

/**
 * 主题类型：默认、主题1、主题2
 */
enum class IMThemeColorType { default0, theme1, theme2 }

/**
 * Filled by getIMThemeColorModel; each type's model is built once and then reused.
 */
private val themeColorModels = HashMap<IMThemeColorType, IMThemeColorModel>()

/**
 * 各主题的默认颜色（设置的颜色解析失败时回退到这里）
 */
internal fun getIMThemeColorModel(type: IMThemeColorType): IMThemeColorModel = themeColorModels.getOrPut(type) {
    IMThemeColorModel(
        when (type) {
            IMThemeColorType.default0 -> IMDefaultThemeColor()
            IMThemeColorType.theme1 -> IMFirstThemeColor()
            IMThemeColorType.theme2 -> IMSecondThemeColor()
        }
    )
}

/**
 * 当前主题
 */
class IMThemeUtils {

    /**
     * Starts as a no-arg IMThemeColorModel and is replaced by assignment. IMShowThemeUtils and
     * IMSeeMarkImage read it whenever they need it.
     */
    @JvmField
    var colorModel: IMThemeColorModel = IMThemeColorModel()

    fun getColorModel() = colorModel

    companion object {
        @JvmField
        val instance = IMThemeUtils()

        /**
         * instance1, getInstance, getInstance1 and default all return the same object as instance.
         */
        @JvmField
        val instance1 = instance

        @JvmStatic
        fun getInstance() = instance

        fun getInstance1() = instance

        fun default() = instance
    }
}
