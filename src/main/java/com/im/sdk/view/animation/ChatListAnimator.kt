/*
 * Extension predicates that test a ListDataType for the ADD or REMOVE value.
 */
package com.im.sdk.view.animation

/**
 * 扩展判断方式
 */
fun ListDataType.isAdd() = this == ListDataType.ADD

fun ListDataType.isRemove() = this == ListDataType.REMOVE
