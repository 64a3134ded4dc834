package com.im.sdk.view.animation

/**
 * 列表数据类型
 *  [UNKNOWN]初始值
 *  [ADD]增加数据
 *  [REMOVE]删除数据
 *
 */
enum class ListDataType { ADD, REMOVE, UNKNOWN }
