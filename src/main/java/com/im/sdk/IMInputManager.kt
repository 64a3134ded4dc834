/*
 * Singleton that runs the input-flag request on globalIO. It first converts the app chat id with
 * getAk, then hands the callback only the success value.
 */
package com.im.sdk

import com.im.common.net.ResponseResult
import com.im.sdk.api.ImInputFlag
import com.im.sdk.db.cache.getAk
import com.im.sdk.id.ChatId
import com.im.sdk.logic.extensions.globalIO

/** 输入中通道：上报自己输入中/停止输入，或查询会话中正在输入的人；失败时回调 null */
internal class IMInputManager private constructor() {
    companion object {
        /**
         * Created once, on first access, under a lock.
         */
        val instance: IMInputManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IMInputManager() }
    }

    fun imInputFlag(aChatId: String, flag: Boolean?, imContext: IMSdk.IMSDKContext, inputFunc: (ChannelResponse?) -> Unit) {
        globalIO {
            val result = ImInputFlag.execute(ChatId.create(aChatId, getAk(imContext)), flag, imContext)
            // A failure and a null success value both reach the callback as null. The callback
            // runs in whatever context globalIO uses, not on the caller's thread.
            inputFunc((result as? ResponseResult.Success)?.value)
        }
    }
}
