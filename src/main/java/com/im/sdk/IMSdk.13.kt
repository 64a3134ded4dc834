/*
 * Builds an SDK instance from an application, a key and a config, and creates its helper tools
 * when the instance is constructed; bindDelegate stores the callback and passes it to the notice
 * connection tool.
 */
package com.im.sdk

import android.app.Application
import com.im.common.IMConfig
import com.im.sdk.db.InnerIMShareDataBase

// 以下成员用到的 SR、TxUserConnectionTool、TxNoticeConnectionTool、IMSDKContext.getShareDatabase 在任何文件中都找不到，留在构建之外（见 README）
class IMSdk private constructor(
    private val context: Application,
    internal val ak: String,
    val config: IMConfig,
) {

    private val sr: SR = SR()
    private val txUserConnectionTool: TxUserConnectionTool = TxUserConnectionTool()
    private val txNoticeConnectionTool: TxNoticeConnectionTool = TxNoticeConnectionTool()

    /**
     * 注册回调
     */
    fun bindDelegate(imDelegate: IMDelegate) {
        this.imDelegate = imDelegate
        // The same delegate is forwarded here so notice-side callbacks reach it, and calling
        // bindDelegate again replaces it in both places.
        txNoticeConnectionTool.setImDelegate(imDelegate)
    }

    //共享数据库
    private fun getImShareDataBase(): InnerIMShareDataBase {
        return imContext.getShareDatabase()
    }
}
