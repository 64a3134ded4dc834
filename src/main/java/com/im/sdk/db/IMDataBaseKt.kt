/*
 * Two ways to build an IMDataBase from a queue.
 */
package com.im.sdk.db

import com.im.common.db.DBQueue

internal fun DBQueue<InnerIMDataBase>.getIMDataBase(): IMDataBase {
    return IMDataBase(this)
}

/**
 * The extension and this plain function would compile to the same JVM signature, so this one is
 * renamed.
 */
@JvmName("imDataBaseOf")
internal fun getIMDataBase(queue: DBQueue<InnerIMDataBase>) = queue.getIMDataBase()
