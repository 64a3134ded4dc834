/*
 * Runs the per-user session lifecycle of the SDK. login calls the Login API, and on success
 * initUserDb builds the per-user databases, network client and MMKV store, then initUser starts
 * OSS, the websocket, the network listener, the timer and browse mode. Failed responses are
 * retried with growing delays up to a limit, and exceptions mark the status as failed; each status
 * change is broadcast as an InitSdkEvent through imContext.nc. initUserDb must run before initUser
 * because it replaces imSDK.imContext, which every later step reads, and logout tears the session
 * down again.
 */
package com.im.sdk.logic

import android.net.Network
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.im.common.IMContext
import com.im.common.db.DBQueue
import com.im.common.net.ResponseResult
import com.im.common.net.client.StreamClientDelegate
import com.im.common.net.client.XpHttpStreamClient
import com.im.common.net.config.IMNetFactory
import com.im.common.net.listener.impl.IMConnectionListenerImpl
import com.im.common.oss.OSS
import com.im.common.utils.IMLogUtils
import com.im.common.utils.getDbPath
import com.im.sdk.IMSdk
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.api.Login
import com.im.sdk.api.LoginOut
import com.im.sdk.api.LoginRequest
import com.im.sdk.config.IMRequestHeadersCallbackImpl
import com.im.sdk.db.browse.DefaultBrowseStatus
import com.im.sdk.db.cache.clearConversationCache
import com.im.sdk.db.cache.clearShareMe
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.cache.saveAk
import com.im.sdk.db.cache.setShareUser
import com.im.sdk.db.dao.IMOSSDelegateImpl
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.db.getIMDataBase
import com.im.sdk.db.model.IMUserEntity
import com.im.sdk.db.upgrade.IMDataBaseUpgradeLogic
import com.im.sdk.logic.bucket.STSLogic
import com.im.sdk.logic.log.IMWork
import com.im.sdk.logic.manager.IMConversationApiManager
import com.im.sdk.logic.manager.IMMessageBrowseLogic
import com.im.sdk.view.status.IMSdkInitLoggingStatus
import com.im.sdk.view.status.IMSdkInitSuccessStatus
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 登陆
 */
class IMLoginLogic {

    /**
     * Counts consecutive Failure responses across the recursive login calls and is reset to 0 on
     * success or once the limit is passed. With RETRY_TIMES = 3, failures 1 to 3 retry after 500,
     * 1000 and 1500 ms, and the fourth failure marks the status as failed, so there are four
     * attempts in all.
     */
    private var loginRetryTimes = 0

    companion object {
        private const val TAG = "IMSdk"
        private const val RETRY_TIMES = 3
        private const val RETRY_DELAY_MILES = 500L
        private var instance: IMLoginLogic? = null

        /**
         * Lazily creates the single shared instance; the second null check inside synchronized
         * stops two racing threads from each creating one.
         */
        @JvmName("getInstance")
        fun getInstance(): IMLoginLogic {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = IMLoginLogic()
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * Assumes initUserDb has already installed the per-user context; when sendEvent is true, the
     * current status is posted once every step has been started.
     */
    suspend fun initUser(userId: String, imSDK: IMSdk, sendEvent: Boolean = false) {
        //oss初始化，上传下载文件
        Log.d(TAG, "initUser() called with initOss start")
        initOss(userId, imSDK)
        Log.d(TAG, "initUser() called with initOss end")
        //初始化websocket
        Log.d(TAG, "initUser() called with initWebsocket start")
        initWebsocket(imSDK)
        Log.d(TAG, "initUser() called with initWebsocket end")
        //监听网络
        Log.d(TAG, "initUser() called with initNetworkObserver start")
        initNetworkObserver(imSDK)
        Log.d(TAG, "initUser() called with initNetworkObserver end")
        // Read after the first steps so the local holds the per-user context that initUserDb
        // installed.
        val imContext = imSDK.imContext

        // 预加载会话列表
        imSDK.preloadConversations()
        STSLogic.getInstance().init(imContext)
        initLog(imSDK)
        try {
            // The timer task first runs after one minute and then every minute; any scheduling
            // exception is only printed so the remaining start-up steps still run.
            imSDK.timer.schedule(
                imSDK.timeTask,
                TimeUnit.MINUTES.toMillis(1),
                TimeUnit.MINUTES.toMillis(1)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d(TAG, "initUser() called with start task")
        val defaultBrowse = IMMessageBrowseLogic.instance.getDefaultBrowse(imSDK.imContext)
        // startUp's result is cast to DefaultBrowseStatus, so any other returned type throws here
        // and aborts the rest of initUser.
        val defaultBrowseStatus = defaultBrowse.startUp()
        IMMessageBrowseLogic.instance.setDefaultBrowse(defaultBrowseStatus as DefaultBrowseStatus)
        // The remaining initialisation is launched in the SDK scope and is not awaited, so
        // initUser can return before it finishes.
        imSDK.scope.launch(block = IMLoginLogicInitUserClosure2(imSDK, imContext, this))
        if (sendEvent) {
            imContext.nc.post(InitSdkEvent.create(imSDK.status.value()))
        }
    }

    fun initAppStatusChange(imSDK: IMSdk) {
        val imContext = imSDK.imContext
        // Registers a listener for app foreground/background changes; every call adds another
        // listener.
        AppUtils.registerAppStatusChangedListener(IMLoginLogicInitAppStatusChangeClosure(imSDK, imContext))
    }

    private fun initNetworkObserver(imSDK: IMSdk) {
        val imContext = imSDK.imContext
        imSDK.networkObserver.addConnectionListener(
            null,
            object : IMConnectionListenerImpl() {
                // Each time a network becomes available, a sync is launched and the websocket
                // reconnects; the safe call skips the reconnect while no websocket manager exists.
                override fun networkOnAvailable(network: Network) {
                    super.networkOnAvailable(network)
                    syncByNet(imSDK)
                    imSDK.mWebSocketManager?.connect()
                }
            }
        )
    }

    internal fun syncByNet(imSDK: IMSdk) {
        val imContext = imSDK.imContext
        // Fire-and-forget: the sync runs in imSDK.scope, and the caller gets no result or error
        // from it.
        imSDK.scope.launch(block = IMLoginLogicSyncByNetClosure(imSDK, imContext))
    }

    internal suspend fun initWebsocket(imSDK: IMSdk) {
        // Only launches the connection coroutine, so this suspend function returns without waiting
        // for the websocket to connect.
        imSDK.scope.launch(block = IMLoginLogicInitWebsocketClosure2(imSDK))
    }

    private fun initOss(userId: String, imSDK: IMSdk) {
        val mOss = OSS("", IMOSSDelegateImpl(imSDK.imContext))
        // Kept on imSDK so that clearDownloadTransfer can release it at logout.
        imSDK.mOss = mOss
    }

    fun initUserDb(userId: String, imSDK: IMSdk) {
        Log.d(TAG, "initUserDb() called start")
        // The path is keyed by ak, environment and user id, so each user in each environment gets
        // separate database files.
        val path = getDbPath(imSDK.ak, imSDK.config.env.value, userId)
        val userDbQueue = DBQueue(logName = "User_Db", IMLoginLogicInitUserDbUserDbQueueClosure(path, imSDK))

        // The full-text index database sits beside the user database, with "fts" prefixed to the
        // user id in its name.
        val ftsDbName = "fts$userId"
        val ftsDbPath = getDbPath(imSDK.ak, imSDK.config.env.value, ftsDbName)
        //全文索引数据库
        val ftsDbQueue = DBQueue(logName = "Fts_Db", IMLoginLogicInitUserDbFtsDbQueueClosure(ftsDbPath))
        // The new context pairs this user's queue with the existing shared queue; it only takes
        // effect once assigned to imSDK.imContext below.
        val imsdkContext = IMSDKContext(imSDK.mSpace, userDbQueue, imSDK.shareQueue)
        imsdkContext.ftsDbQueue = ftsDbQueue
        val nf = IMNetFactory()
        val host: String
        val httpStreamClient: StreamClientDelegate
        val net = nf.getOrCreateNetByServiceName(
            serviceName = "IM_SERVICE_NAME",
            imContext = imsdkContext
        )
        val deviceId = imSDK.config.deviceId
        // A non-blank apiHost selects the HTTP stream client and that host; otherwise shortApiHost
        // is used, and no stream client is assigned here.
        if (imSDK.config.apiHost.isNotBlank()) {
            httpStreamClient = XpHttpStreamClient(imSDK.client)
            imSDK.streamClientDelegate = httpStreamClient
            net.streamClient = imSDK.streamClientDelegate
            host = imSDK.config.apiHost
        } else {
            host = imSDK.config.shortApiHost
        }
        net.host = host
        net.headerCallback = IMRequestHeadersCallbackImpl(imSDK.ak, deviceId)
        // The 401 handler is copied from the previous context's net, which still exists because
        // imSDK.imContext is not replaced until a few lines later.
        net.set401Delegate(imSDK.imContext.nf.getNetByServiceName("IM_SERVICE_NAME")?.get401Delegate())
        imsdkContext.nf = nf
        // Reusing the existing notification centre keeps listeners registered on the old context
        // receiving events.
        imsdkContext.nc = imSDK.imContext.nc
        imSDK.imContext = imsdkContext
        //初始化MMKV
        initMmkv(userId, imSDK)
        Log.d(TAG, "initUserDb() called end")
    }


    private fun initMmkv(userId: String, imSDK: IMSdk) {
        // The MMKV id concatenates ak, environment and user id with no separator, so each user and
        // environment gets its own store; this must run after the context swap because the store
        // and the saved ak go onto the new context.
        val mmkvStr = imSDK.ak+imSDK.config.env.value+userId
        val mmkv = MMKV.mmkvWithID(mmkvStr)
        imSDK.imContext.mmkv = mmkv
        saveAk(imSDK.ak,imSDK.imContext)
    }

    fun initLog(imSDK: IMSdk) {
        IMWork.upload()
    }

    suspend fun login(auid: String, imSDK: IMSdk) {
        IMLogUtils.getInstance()
            .d("tag", "start login== auid=${auid}", true)
        // Re-entrancy guard: a login already in progress or completed makes this call return
        // without doing anything.
        if (imSDK.status is IMSdkInitLoggingStatus || imSDK.status is IMSdkInitSuccessStatus) {
            IMLogUtils.getInstance()
                .d("tag", "start login  error  ${imSDK.status is  IMSdkInitLoggingStatus}  == auid=${auid}", true)
            /*
              status == IMSdkInitLoggingStatus 已进入login状态 防止重入
              status == IMSdkInitSuccessStatus 登陆成功，重复调用，不再处理
             */
            return
        }
        // The pre-login status is saved so that a retry can restore it; otherwise the recursive
        // call would see the logging status and stop at the guard above.
        val currentStatus = imSDK.status
        imSDK.status = imSDK.status.login()
        imSDK.imContext.nc.post(InitSdkEvent.create(imSDK.status.value()))
        try {
            val loginRequest = LoginRequest(auid, imSDK.ak, imSDK.mAuthCode, imSDK.config.env.value)
            val login = Login.execute(loginRequest, imSDK.imContext)
            if (login is ResponseResult.Success) {
                val loginResponse = login.value
                val uid = loginResponse?.userId ?: ""
                val token = loginResponse?.token ?: ""
                // Must come before the net lookup, because initUserDb replaces imContext and the
                // token has to be set on the new context's net.
                initUserDb(uid, imSDK)
                val nf = imSDK.imContext.nf
                val net =
                    nf.getOrCreateNetByServiceName(serviceName = "IM_SERVICE_NAME", imSDK.imContext)
                setShareUser(auid, uid, imSDK.imContext)
                net.token = token
                initUser(uid, imSDK)

                val imSdkUserModel = IMUserEntity()
                imSdkUserModel.uid = uid
                imSdkUserModel.aUid = auid
                try {
                    // Failure to store the user row is only logged, so login still continues.
                    getIMDataBase(imSDK.imContext.userDbQueue).userDao().insertUserList(mutableListOf(imSdkUserModel))
                }catch (e:Exception){
                    IMLogUtils.getInstance()
                        .d("tag", "start login  error 1 insertUserList   == auid=${auid}", true)
                    e.printStackTrace()
                }
                loginRetryTimes = 0
                //校验数据库升级
                IMDataBaseUpgradeLogic.INSTANCE.startDatabaseUpgrade(
                    imSDK.imContext,
                    IMLoginLogicLoginClosure2(imSDK),
                    IMLoginLogicLoginClosure3(imSDK)
                )
                IMLogUtils.getInstance()
                    .d("tag", "start login  success  == auid=${auid}", true)
            } else if (login is ResponseResult.Failure) {
                loginRetryTimes++
                if (loginRetryTimes > RETRY_TIMES) {
                    imSDK.status = imSDK.status.fail()
                    imSDK.imContext.nc.post(InitSdkEvent.create(imSDK.status.value()))
                    loginRetryTimes = 0
                    IMLogUtils.getInstance()
                        .d("tag", "start login  error 2 RETRY_TIMES  loginRetryTimes:$loginRetryTimes  == auid=${auid}", true)
                } else {
                    // The delay grows linearly with the attempt count, for example 2 × 500 = 1000
                    // ms before the second retry.
                    delay(loginRetryTimes * RETRY_DELAY_MILES)
                    imSDK.status = currentStatus
                    imSDK.imContext.nc.post(InitSdkEvent.create(imSDK.status.value()))
                    IMLogUtils.getInstance()
                        .d("tag", "start login  reset login  == auid=${auid}", true)

                    // The retry recurses inside the same coroutine, and the counter persists
                    // because it is a field.
                    login(auid, imSDK)
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from initUserDb or initUser, marks the status as
            // failed; the retry counter is not reset on this path.
            imSDK.status = imSDK.status.fail()
            imSDK.imContext.nc.post(InitSdkEvent.create(imSDK.status.value()))
            IMLogUtils.getInstance().d("tag", "start login  error 2  == auid=${auid}   \n ${e.printStackTrace()}\n", true)
            e.printStackTrace()
        }
    }

    suspend fun logout(imSDK: IMSdk) {
        // Must run first, because it uses userDbQueue, which is closed at the end of logout.
        clearDownloadTransfer(imSDK)
        imSDK.timer.cancel()
        // The token-error status is posted to listeners below, after the share user is read.
        imSDK.status = imSDK.status.tokenError()
        val imSDKContext = imSDK.imContext
        getShareUserId(imSDKContext)
        imSDK.imContext.nc.post(InitSdkEvent.create(imSDK.status.value()))
        IMConversationApiManager.conversationSequenceMap.clear()
        IMConversationApiManager.mCacheConversationsMap.clear()
        // The conversation manager's static maps are cleared and canWork is set to true here, so
        // they outlive this session unless cleared.
        IMConversationApiManager.canWork = true
        clearConversationCache(imSDK.imContext)
        clearShareMe(imSDK.imContext)

        //取消浏览模式
        IMMessageBrowseLogic.instance.setDefaultBrowse(null)

        //关闭websocket
        imSDK.mWebSocketManager?.close()

        //重置token
        val nf = imSDK.imContext.nf
        // Clears the token on the net that login set it on, found by the same service name.
        nf.getOrCreateNetByServiceName(serviceName = "IM_SERVICE_NAME", imSDK.imContext).apply {
            this.clearToken()
        }

        imSDK.initFinish = false
        //关闭数据库连接
        imSDK.imContext.userDbQueue.Close()
        // The full-text queue may be null, so it is closed only if initUserDb created it.
        imSDK.imContext.ftsDbQueue?.Close()

        // The auth code used by LoginRequest is cleared after teardown.
        imSDK.mAuthCode = ""
    }

    suspend fun logoutApi(imContext: IMSDKContext) {
        // Only calls the server; unlike logout, it does not touch local state.
        LoginOut.execute(imContext)
    }

    /**
     * Removes only rows still waiting or downloading from both tables, then releases the OSS
     * instance that initOss stored.
     */
    private suspend fun clearDownloadTransfer(imSDK: IMSdk) {
        //清空下载记录表的waitAndDownloading数据
        getIMDataBase(imSDK.imContext.userDbQueue).fileDownloadDao().deleteWaitAndDownloading()
        //清空传输记录表的waitAndDownloading数据
        getIMDataBase(imSDK.imContext.userDbQueue).fileTransferDao().deleteWaitAndDownloading()
        //释放OSS资源
        imSDK.mOss?.release()
    }

}
