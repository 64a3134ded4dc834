/*
 * A null queue gives null instead of a wrapper.
 */
package com.im.sdk.db

import com.im.common.db.DBQueue

internal fun DBQueue<InnerIMFtsDataBase>?.getIMFtsDataBase(): IMFtsDataBase? {
    return this?.let {
        IMFtsDataBase(it)
    }
}
