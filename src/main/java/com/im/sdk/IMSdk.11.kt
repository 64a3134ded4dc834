package com.im.sdk

import android.app.Application
import com.im.common.IMConfig
import com.im.sdk.id.MessageId

// 以下成员用到的 IMInputManager、IMReadManager、ChannelResponse 在任何文件中都找不到，留在构建之外（见 README）
class IMSdk private constructor(private val context: Application, internal val ak: String, private val config: IMConfig) {

    /**
     * 输入中通道
     * 三种取值: true：表示输入中 false:表示输入中停止(关闭输入中) null:主动查询输入中的人员
     */
    fun imInputFlag(aChatId: String, flag: Boolean?, inputFunc: (ChannelResponse?) -> Unit) {
        IMInputManager.instance.imInputFlag(aChatId, flag, imContext, inputFunc)
    }

    /**
     * read
     * @param aChatId
     * @param mids
     */
    fun imRead(aChatId: String, mids: List<MessageId>) {
        IMReadManager.instance.imRead(aChatId, mids, false, imContext)
    }
}
