/*
 * Escapes text for a SQLite LIKE pattern with '/' as the escape character; '/' is doubled first so
 * the slashes added later stay single.
 */
package com.im.common.utils

object IMDbUtils {
    fun sqliteEscape(keyWord: String) = keyWord.replace("/", "//")
        .replace("'", "''")
        .replace("[", "/[")
        .replace("]", "/]")
        .replace("%", "/%")
        .replace("&", "/&")
        .replace("_", "/_")
        .replace("(", "/(")
        .replace(")", "/)")

}
