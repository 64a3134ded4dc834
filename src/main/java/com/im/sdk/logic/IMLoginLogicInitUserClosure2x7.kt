/*
 * A task whose invoke does nothing and completes as soon as it is called.
 */
package com.im.sdk.logic

import kotlinx.coroutines.CoroutineScope

// ============ 空任务 ============
/**
 * 空任务
 */
internal class IMLoginLogicInitUserClosure2x7 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    }
}
