/*
 * Supplies the full-text-search database by opening InnerIMFtsDataBase at the given path through
 * DataBaseManager with the app context.
 */
package com.im.sdk

import com.im.common.db.DataBaseManager
import com.im.common.utils.IMUtils
import com.im.sdk.db.InnerIMFtsDataBase

internal class IMSdkDefaultFtsDbQueueClosure(private val ftsDbPath: String) : suspend () -> InnerIMFtsDataBase {
    override suspend fun invoke(): InnerIMFtsDataBase = DataBaseManager.init(IMUtils.sApp, InnerIMFtsDataBase::class.java, ftsDbPath)
}
