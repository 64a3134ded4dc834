/*
 * Holds SDK-wide settings: an internal version number and a mutable default key.
 */
package com.im.sdk.config

object Config {

    internal const val fts_db_version = 1

    //默认 AK
    var DEFAULT_AK: String = ""


}
