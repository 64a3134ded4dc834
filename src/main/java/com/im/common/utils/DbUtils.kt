/*
 * Builds a database file path under the app's internal databases directory, grouped by lowercased
 * ak and then env, creating those folders before returning.
 */
package com.im.common.utils

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import java.io.File

fun getDbPath(ak: String, env: String, name: String): String {
    val dbPath = "${File.separator}${ak.lowercase()}${File.separator}${env}${File.separator}"
    val path = PathUtils.getInternalAppDbsPath() + dbPath
    FileUtils.createOrExistsDir(path)
    return path + name
}
