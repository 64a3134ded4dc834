/*
 * A data class wrapping a mutable string id, so equality and hashing follow that id.
 */
package com.im.common.oss.filemanager

data class FileResult(var id:String)
