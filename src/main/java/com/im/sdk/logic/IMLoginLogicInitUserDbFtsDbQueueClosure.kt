/*
 * Opens the InnerIMFtsDataBase at ftsDbPath through DataBaseManager, with IMUtils.sApp as the
 * Android Context; sApp must already hold a Context, or the cast throws.
 */
package com.im.sdk.logic

import android.content.Context
import com.im.common.db.DataBaseManager
import com.im.common.utils.IMUtils
import com.im.sdk.db.InnerIMFtsDataBase

internal class IMLoginLogicInitUserDbFtsDbQueueClosure(
    private val ftsDbPath: String
) : suspend () -> InnerIMFtsDataBase {
    override suspend fun invoke(): InnerIMFtsDataBase {
        return DataBaseManager.init(
            IMUtils.sApp as Context, InnerIMFtsDataBase::class.java, ftsDbPath
        )
    }
}
