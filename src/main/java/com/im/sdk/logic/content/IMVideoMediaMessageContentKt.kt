/*
 * Declares a mutable top-level string that names the video file type.
 */
package com.im.sdk.logic.content

var FILE_TYPE_VIDEO = "video"
