/*
 * Constants naming databases; the two internal defaults are visible only inside this module.
 */
package com.im.sdk.constant

object DbName {
    // 保持数据库名不要重复
    const val share = "share.db"
    internal const val DEFAULT_USER_DB_NAME = "dummy"
    internal const val DEFAULT_FTS_DB_NAME = "dummy_fts"
}
