/*
 * Opens the InnerIMDataBase at userDbPath through DataBaseManager, with IMUtils.sApp as the
 * Context and a ManualMigration1_2 built from imSDK.ak.
 */
package com.im.sdk.logic

import android.content.Context
import com.im.common.db.DataBaseManager
import com.im.common.utils.IMUtils
import com.im.sdk.IMSdk
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.upgrade.ManualMigration1_2

internal class IMLoginLogicInitUserDbUserDbQueueClosure(
    private val userDbPath: String,
    private val imSDK: IMSdk
) : suspend () -> InnerIMDataBase {
    override suspend fun invoke(): InnerIMDataBase {
        // IMUtils.sApp must already be set to a Context, or the cast throws before init runs.
        val dbque = DataBaseManager.init(
            IMUtils.sApp as Context,
            InnerIMDataBase::class.java,
            userDbPath,
            ManualMigration1_2(imSDK.ak)
        )
        return dbque
    }
}
