/*
 * Opens the per-user InnerIMDataBase at the given path through DataBaseManager, registering the
 * ManualMigration1_2 migration built from the SDK's ak.
 */
package com.im.sdk

import com.im.common.db.DataBaseManager
import com.im.common.utils.IMUtils
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.upgrade.ManualMigration1_2

internal class IMSdkDefaultUserDbQueueClosure(
    private val userDbPath: String,
    private val sdk: IMSdk
) : suspend () -> InnerIMDataBase {
    override suspend fun invoke(): InnerIMDataBase {
        return DataBaseManager.init(
            IMUtils.sApp, InnerIMDataBase::class.java, userDbPath,
            ManualMigration1_2(sdk.ak)
        )
    }
}
