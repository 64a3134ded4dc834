/*
 * Type label that the voice content passes to FileName.createFileName when it names cached audio
 * files.
 */
package com.im.sdk.logic.content

var FILE_TYPE_AUDIO: String = "audio"
