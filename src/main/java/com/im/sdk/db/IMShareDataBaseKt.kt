/*
 * An extension that turns a non-null share queue into its IMShareDataBase wrapper.
 */
package com.im.sdk.db

import com.im.common.db.DBQueue

internal fun DBQueue<InnerIMShareDataBase>.getShareDataBase(): IMShareDataBase {
    return IMShareDataBase(this)
}
