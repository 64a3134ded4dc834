/*
 * Checks that StatusFactory.getStatus rebuilds a status object from the value a status reports, so
 * the view shows the right state from that value alone.
 */
package com.im.sdk.view.status

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StatusFactoryTest {

    // 界面由 InitSdkEvent 的状态值重建状态；未初始化时 login 不被挡住，登录中挡住重入
    @Test
    fun statusValueRebuildsTheStateTheViewShows() {
        val shown = mutableListOf<String>()
        val view = object : IMSdkInitShowStatus {
            override fun showFailed() { shown += "failed" }
            override fun showLogging(tips: String) { shown += "logging" }
            override fun showTokenError() { shown += "tokenError" }
            override fun showSuccess() { shown += "success" }
        }
        // Value 0 gives the initial status, which is neither logging nor success.
        val init = StatusFactory.getStatus(0)
        assertFalse(init is IMSdkInitLoggingStatus || init is IMSdkInitSuccessStatus)
        val logging = init.login()
        // updateDb while logging stays in the logging status.
        assertTrue(logging is IMSdkInitLoggingStatus && logging.updateDb() is IMSdkInitLoggingStatus)
        // Each status goes through value() and getStatus before showView, so the order shown
        // matches this list.
        listOf(logging, logging.success(), logging.tokenError(), logging.fail()).forEach {
            StatusFactory.getStatus(it.value()).showView(view)
        }
        assertEquals(listOf("logging", "success", "tokenError", "failed"), shown)
    }
}
