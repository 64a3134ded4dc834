/*
 * Links a message amid to an image path; isOrigin defaults to false.
 */
package com.im.sdk.dto

data class IMImageMessageInfo(
    val amid: String,
    val path: String,
    val isOrigin: Boolean = false
)
