package com.im.sdk

import android.app.Application
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.net.config.Net
import com.im.common.utils.IMLogUtils
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.logic.manager.IMConversationApiManager
import com.im.sdk.view.status.IMSdkInitTokenErrorStatus
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.transform
import kotlin.jvm.JvmName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class IMSdk private constructor(context: Application, ak: String, config: IMConfig) {

    private val TAG: String
    private var imContext: IMSDKContext;
    private var imDelegate: IMDelegate? = null
    private var imUiSetting: IMUiSetting
    // 是否处于后台
    private var isBackground = false
    private val scope: CoroutineScope


    // 预加载会会话ID列表
    private val preloadConversationIdsFlow: MutableStateFlow<List<IMConversationVo>>
    private var preloadConversationsFlow: MutableStateFlow<List<IMConversationVo>?>? = null

    companion object {
        @JvmName(name = "getInstance")
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk {
            return IMSdk(context, ak, config)
        }
    }

    internal suspend fun preloadConversations() {
        Log.d(TAG, "preloadConversations() called start")
        Log.d(TAG, "preload chatIds() called start")
        val vm = createConversationViewModel()
        // 先获取会话的id
        vm.getChatIds()
        val mChatIds = vm.currentChatIds
        Log.d(TAG, "preload chatIds() called end mChatIds = ${mChatIds.size}")
        preloadConversationIdsFlow.emit(mutableListOf())
        val preloadConversations = IMConversationApiManager.getConversationList(
            mChatIds.toMutableSet(),
            this.imContext, this.imDelegate, this.imUiSetting
        ).transform(this.imContext)
        val list = preloadConversations.sortedWith(vm.sort).toMutableList()
        if (preloadConversationsFlow == null) {
            preloadConversationsFlow = MutableStateFlow(null)
        }
        preloadConversationsFlow?.emit(list)
        Log.d(
            TAG,
            "preloadConversations() called end preloadConversations = ${preloadConversations.size}"
        )
    }

    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        // 单例的db
        shareDBQueue: DBQueue<InnerIMShareDataBase>
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space,
        userDBQueue = userDBQueue,
        shareDBQueue = shareDBQueue
    ) {
        // 请求用户的链接信息
        val userConnRequestTime: Long?
            get() = space.cache["request_user_connection_info_time"] as? Long

        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_connection_info_time"] = time
        }
    }

    fun setAuthCode(authCode: String) {
        scope.launch(Dispatchers.IO, block = IMSdkSetAuthCodeClosure(authCode, this))
    }

    fun setDelegate(delegate: IMDelegate) {
        imDelegate = delegate
        imContext.nf.getNetByServiceName("IM_SERVICE_NAME")?.set401Delegate(object :
            Net.Delegate_401 {
            override fun onTokenError(net: Net?) {
                if (status is IMSdkInitTokenErrorStatus) {
                    return
                }
                IMLogUtils.instance.w(
                    "IMSDK",
                    "onTokenError ==== status: ${status.value()}",
                    true
                )
                CoroutineScope(Dispatchers.IO).launch(
                    block = IMSdkSetDelegateOnTokenErrorClosure1x1(this@IMSdk, delegate)
                )
            }
        })
    }

    fun release() {
        imDelegate = null
        scope.cancel()
    }

    fun initUser(auid: String) {
        IMLogUtils.instance.w("IMSDK", "initUser ========== auid: $auid", true)
        isBackground = !AppUtils.isAppForeground()
        scope.launch {
            initUserSdk(auid)
        }
    }
}
