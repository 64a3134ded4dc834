/*
 * The download states of a file: failed, in progress or finished.
 */
package com.im.sdk.view.vo

enum class FileStatus {
    DOWN_FAIL,
    DOWN_LOADING,
    DOWN_SUCCESS
}
