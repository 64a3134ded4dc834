/*
 * Builds and drives one messaging client for a single app key. Construction wires the user,
 * full-text and shared database queues into an IMSDKContext, sets up the named network service
 * with a host, an optional stream client and request headers, and starts background log and browse
 * setup. After setDelegate and setAuthCode, initUser resolves the shared user id and then either
 * logs in, or opens the user database and starts a database upgrade. Nearly every public operation
 * then runs inside globalIO and first checks that getShareUserId returns a non-empty id; otherwise
 * it reports a token-expire error and does nothing else. The real work goes to manager singletons,
 * which receive imContext, ak and mOss, while the view factories hand the same state to views.
 */
package com.im.sdk

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.db.DataBaseManager
import com.im.common.net.ResponseResult
import com.im.common.net.client.StreamClientDelegate
import com.im.common.net.client.XpHttpStreamClient
import com.im.common.net.config.IMNetFactory
import com.im.common.net.config.Net
import com.im.common.net.exception.IMException
import com.im.common.net.stream.stream.ClientKt
import com.im.common.net.stream.stream.DurationKt
import com.im.common.net.stream.stream.Option_Kt
import com.im.common.net.websocket.WebSocketManager
import com.im.common.oss.OSS
import com.im.common.utils.IMLogUtils
import com.im.common.utils.IMNetWorkStatusObserver
import com.im.common.utils.IMUtils
import com.im.common.utils.getDbPath
import com.im.common.utils.hash.MD5
import com.im.sdk.api.Conn
import com.im.sdk.api.SendMessageResponse
import com.im.sdk.api.SendMessageResult
import com.im.sdk.config.Config
import com.im.sdk.config.IMRequestHeadersCallbackImpl
import com.im.sdk.config.IMSdkError
import com.im.sdk.config.IMUiSetting
import com.im.sdk.config.LoginError
import com.im.sdk.config.MessageSendError
import com.im.sdk.constant.enums.IMReceiveMessageStatus
import com.im.sdk.constant.enums.LanguageType
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getAk
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.cache.saveMapIconUrl
import com.im.sdk.db.cache.saveMapKey
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.event.IMChatViewItemAnimatorMessageEvent
import com.im.sdk.db.upgrade.IMDataBaseUpgradeLogic
import com.im.sdk.dto.ChatConversationDto
import com.im.sdk.dto.ChatMessageContentDto
import com.im.sdk.dto.IMAvatar
import com.im.sdk.dto.IMConversationAvatarInfo
import com.im.sdk.dto.IMConversationInfo
import com.im.sdk.dto.IMConversationNameInfo
import com.im.sdk.dto.IMConversationUserInfo
import com.im.sdk.dto.IMGroupInfoChange
import com.im.sdk.dto.IMImageMessageInfo
import com.im.sdk.dto.IMMomentInfo
import com.im.sdk.dto.IMShowUserinfo
import com.im.sdk.dto.IMUserAvatarInfo
import com.im.sdk.dto.IMUserNameInfo
import com.im.sdk.dto.IMUserinfo
import com.im.sdk.id.ChatId
import com.im.sdk.id.MessageId
import com.im.sdk.id.Uid
import com.im.sdk.logic.IMLoginLogic
import com.im.sdk.logic.content.AtMessageContentItem
import com.im.sdk.logic.content.AtMessagePartModel
import com.im.sdk.logic.content.IMAtMessageContent
import com.im.sdk.logic.content.IMTextMessageContent
import com.im.sdk.logic.delegate.ChatViewInnerDelegate
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.info.IMMessage
import com.im.sdk.logic.info.IMMessageExtra
import com.im.sdk.logic.manager.IMChatManager
import com.im.sdk.logic.manager.IMChatMessageSearchLogic
import com.im.sdk.logic.manager.IMConversationApiManager
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMGlobalSearchMessagesLogic
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMMessageBrowseLogic
import com.im.sdk.logic.manager.IMMessageDraftManager
import com.im.sdk.logic.manager.IMMessageManager
import com.im.sdk.logic.manager.IMMessageSendManager
import com.im.sdk.logic.manager.IMUserManager
import com.im.sdk.logic.util.IMLanguageUtil
import com.im.sdk.logic.util.OpCodeUtil
import com.im.sdk.logic.vo.IMMessageSearchResult
import com.im.sdk.logic.vo.IMReceiveMessageInfo
import com.im.sdk.push.IMPushHandleManager
import com.im.sdk.view.ChatView
import com.im.sdk.view.IMConversationViewModel
import com.im.sdk.view.IMFileMessageResourceView
import com.im.sdk.view.IMMediaMessageResourceView
import com.im.sdk.view.IMVoiceMessageResourceView
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.pager_transition.MediaPreviewConfig
import com.im.sdk.view.mediapreview.view.DownloadFileView
import com.im.sdk.view.mediapreview.view.IMPdfPreview
import com.im.sdk.view.mediapreview.view.PagerTransitionView
import com.im.sdk.view.selector.Selector
import com.im.sdk.view.selector.SelectorFactory
import com.im.sdk.view.status.IMSdkInitStatus
import com.im.sdk.view.status.IMSdkInitTokenErrorStatus
import com.im.sdk.view.status.StatusFactory
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.IMDraftMessage
import com.im.sdk.view.vo.IMMessageVo
import com.im.sdk.view.vo.ImForwardMidVo
import com.im.sdk.view.vo.StrategyVo
import com.im.sdk.view.vo.transform
import java.io.File
import java.util.Comparator
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair
import kotlin.jvm.JvmName
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * These aliases mark the app-level string ids that callers pass in. They differ from the ChatId,
 * MessageId and Uid values that this class builds from them together with an app key.
 */
typealias AChatId = String
typealias AMid = String
typealias AUid = String

/**
 * ak and config are mutable, but the database paths, header callback and network host are computed
 * once in init from the values given to the constructor. Later per-call id building reads ak, or
 * getAk(imContext), at the time of the call.
 */
class IMSdk private constructor(val context: Application, internal var ak: String, internal var config: IMConfig) {
    private val tag = "IMSdk"

    companion object {
        private const val TAG = "IMSdk"
        /**
         * Keeps the Java-visible name getInstance. Each call still constructs a new IMSdk with its
         * own database queues, coroutine scope, Timer and network setup, so callers need to hold
         * on to the instance they created.
         */
        @JvmName("getInstance")
        fun getInstance(
            context: Application,
            ak: String,
            config: IMConfig
        ): IMSdk {
            // No caching happens here. Two calls with the same ak and config give two independent
            // objects.
            return IMSdk(context, ak, config)
        }
    }

    /**
     * 注册 Delegate
     */
    internal var imDelegate: IMDelegate? = null
    /**
     * initUserSdk reads this value when no shared user id exists. If it is blank, login is skipped
     * and the delegate receives authCodeExpire with AUTHCODE_EMPTY.
     */
    internal var mAuthCode: String = ""
    /**
     * This is the last auid seen by initUserSdk. Once it is non-blank, a later call with a
     * different auid logs out and reports AUID_NOT_MATCH instead of initializing the new user.
     */
    internal var mAuid: String = ""

    /**
     * 设置一些网络参数、用户配置参数等
     */
    internal var imContext: IMSDKContext

    /**
     * This value may be null. It is passed unchanged to sends, deletions, retractions, avatar
     * updates and every view factory; no line in this class assigns it.
     */
    internal var mOss: OSS? = null

    /**
     * 判断应用是否在后台
     */
    internal var isBackground = true

    // WebSocket 连接管理
    internal var mWebSocketManager: WebSocketManager? = null


    /**
     * The space bundles ak and config and is handed to IMSDKContext. That makes the space's cache
     * map, used by setCacheSpace and the conn-request-time helpers, shared by everything that
     * holds imContext.
     */
    internal val mSpace: IMContextSpace
    /**
     * This is the in-memory copy of the map key. setMapKey updates it together with the persisted
     * copy, and getMapKey returns it.
     */
    internal var mMapKey = ""


    // 初始化状态
    @Volatile
    internal var status: IMSdkInitStatus = StatusFactory.getStatus(0)

    /**
     * initUserSdk sets this flag only after IMLoginLogic.login returns. Once it is true, later
     * initUserSdk calls record the auid and then return at the check inside the mutex. It is
     * volatile so readers on other threads see the update.
     */
    @Volatile
    internal var initFinish = false

    // 网络监听
    internal val networkObserver: IMNetWorkStatusObserver


    //Ui相关的配置
    internal var imUiSetting: IMUiSetting = IMUiSetting()



    /**
     * This scope runs on the IO dispatcher and backs initUser, getNetStatus, loadChatMessage,
     * setAuthCode and the timer task. release cancels it, and after that any coroutine launched on
     * it starts already cancelled and does nothing.
     */
    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    // 共享数据库队列
    internal val shareQueue: DBQueue<InnerIMShareDataBase>
    /**
     * This is assigned only when config.apiHost is non-blank. In that case it wraps client and is
     * registered on the network service.
     */
    internal var streamClientDelegate: StreamClientDelegate? = null
    internal val mutex: Mutex = Mutex()
    /**
     * Makes concurrent initUserSdk calls take turns, so only one of them at a time can check
     * initFinish, log in or open the user database.
     */
    internal val initUserMutex: Mutex = Mutex()

    // 定时器，通过sdk发起的定时任务
    internal val timer: Timer = Timer()
    /**
     * Each firing only launches IMSdkRunClosure3x1 on scope. The Timer thread therefore returns at
     * once and the work runs on the IO dispatcher.
     */
    internal var timeTask: TimerTask

    /**
     * This stays null unless apiHost is non-blank. In that case init builds it with the configured
     * host, port, optional TLS and the two timeouts.
     */
    internal var client: ClientKt? = null

    /**
     * A single StateFlow serves every chat. It holds the chat id the message list belongs to,
     * together with that list, so collectors can tell which chat the current value belongs to.
     */
    internal val mChatMessageFlow : MutableStateFlow<Pair<String, MutableList<IMMessageVo>>> =
        MutableStateFlow(Pair("", mutableListOf()))
    /**
     * The first element is the chat most recently passed to loadChatMessage, and the second is
     * always mChatMessageFlow. getChatMessageFlow returns this pair.
     */
    internal var mChatMessagePair : Pair<String, MutableStateFlow<Pair<String, MutableList<IMMessageVo>>>> =
        Pair("", mChatMessageFlow)

    // 预加载的会话信息
    internal var preloadConversationsFlow: MutableStateFlow<List<IMConversationVo>?>? = null
    /**
     * Starts as null and receives the sorted conversation list each time preloadConversations
     * runs. Collectors can treat null as "not loaded yet".
     */
    val preloadConversationIdsFlow = MutableStateFlow<List<IMConversationVo>?>(null)

    /**
     * setRexMessagesBlock replaces this callback with whatever block it is given, including null.
     */
    internal var rexMessageBlock: ((String, String, String) -> Unit)? = null

    /**
     * The steps run in order because each depends on the one before: the space and database queues
     * must exist to build imContext, imContext is needed to create the network service, and the
     * background launch uses imContext.
     */
    init {
        Log.d(tag, "sdk init start")

        IMUtils.init(context)
        networkObserver = IMNetWorkStatusObserver(context)
        // The space is built from the constructor's ak and config, so it reflects the values at
        // construction time even if the ak field is reassigned later.
        mSpace = IMContextSpace(
            ak = ak,
            config = config
        )
        // Every database path is derived from ak and config.env.value plus a file name. Different
        // app keys or environments therefore resolve to separate files.
        val shareDbPath =
            getDbPath(
                ak,
                config.env.value,
                name = "share.db"
            )
        val userDbPath =
            getDbPath(
                ak,
                config.env.value,
                name = "dummy"
            )
        // Each DBQueue receives a name and a closure. The user and full-text queues use dedicated
        // closure classes, and the user one also receives this instance.
        val userDbQueue = DBQueue("User_Db", IMSdkDefaultUserDbQueueClosure(userDbPath, this))
        val ftsDbPath =
            getDbPath(
                ak,
                config.env.value,
                name = "dummy_fts"
            )
        // The full-text queue is not a constructor argument of IMSDKContext. It is attached
        // through the ftsDbQueue property in the apply block below.
        val ftsDbQueue = DBQueue("Fts_Db", IMSdkDefaultFtsDbQueueClosure(ftsDbPath))
        // 初始化共享数据库
        shareQueue = DBQueue<InnerIMShareDataBase>("Share_Db") {
            // Opens the shared database at shareDbPath using the Application context and the
            // InnerIMShareDataBase class.
            DataBaseManager.init(
                context,
                InnerIMShareDataBase::class.java,
                shareDbPath
            )
        }
        // The user queue is passed by position after the named space argument. Its order must
        // match the IMSDKContext constructor parameters userDBQueue and then shareDBQueue.
        imContext = IMSDKContext(
            space = mSpace,
            userDbQueue,
            shareQueue
        ).apply {
            this.ftsDbQueue = ftsDbQueue
        }

        // init nf
        val nf = IMNetFactory()
        // The service name "IM_SERVICE_NAME" is the same key that setDelegate uses to find this
        // Net when it attaches the 401 handler.
        val nets = nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        // 添加公共 Header
        val deviceUUID = config.deviceId

        val host: String
        // Host selection works as follows. A non-blank apiHost means that host plus apiPort is
        // used, a stream client is built with TLS only when isOpenTLS is true, and that client is
        // registered. A blank apiHost falls back to shortApiHost, and no stream client is set at
        // all.
        if (config.apiHost.isNotBlank()) {
            host = config.apiHost
            client = if (config.isOpenTLS) {
                // The TLS variant differs from the branch below only by the Option_Kt.TLS()
                // option. Host, port and both timeouts are the same.
                ClientKt(
                    Option_Kt.Host(host),
                    Option_Kt.Port(config.apiPort),
                    Option_Kt.TLS(),
                    // 连接超时 和 请求接口的超时
                    Option_Kt.ConnectTimeout(DurationKt(60000000)),
                    Option_Kt.RequestTimeout(DurationKt(60000000))
                )
            } else {
                ClientKt(
                    Option_Kt.Host(host),
                    Option_Kt.Port(config.apiPort),
                    // 连接超时 和 请求接口的超时
                    Option_Kt.ConnectTimeout(DurationKt(60000000)),
                    Option_Kt.RequestTimeout(DurationKt(60000000))
                )
            }
            // The delegate wraps the just-built client, so stream requests on the Net go through
            // the configured ClientKt.
            streamClientDelegate = XpHttpStreamClient(
                client
            )
            nets.setStreamClient(
                streamClientDelegate
            )
        } else {
            host = config.shortApiHost
        }

        // The host and header callback are set in both branches. The header callback receives ak
        // and config.deviceId for every request on this Net.
        nets.setHost(host)
        nets.setHeaderCallback(IMRequestHeadersCallbackImpl(ak, deviceUUID))

        // The factory is stored on imContext so that later calls, such as setDelegate, can look up
        // the same Net by service name.
        imContext.nf = nf


        // Background setup starts here: logging is initialized first, then the message browse
        // logic gets imContext.
        scope.launch(Dispatchers.IO) {
            IMLoginLogic.getInstance().initLog(this@IMSdk)
            IMMessageBrowseLogic.instance.init(imContext)

            // This runs as a child of the setup coroutine, so it starts only after initLog and the
            // browse init have returned.
            launch(block = IMSdkClosure2x1(this@IMSdk))
        }
        // The task is created here but only fires once it is scheduled on timer. Each run
        // delegates all of its work to a coroutine.
        timeTask = object : TimerTask(){
            override fun run() {
                scope.launch(Dispatchers.IO, block = IMSdkRunClosure3x1(this@IMSdk))
            }
        }

    }

    /**
     * Loads the conversation list ahead of display. A view model with the default selector
     * supplies the chat ids, the manager fetches conversations for those ids, and the result is
     * transformed, sorted by the view model's comparator and published.
     */
    internal suspend fun preloadConversations() {
        Log.d(TAG, "preloadConversations() called start")
        Log.d(TAG, "preload chatIds() called start")
        val vm = createConversationViewModel()
        // 先获取会话的id
        vm.getChatIds()
        val mChatIds = vm.currentChatIds
        Log.d(TAG, "preload chatIds() called end mChatIds = ${mChatIds.size}")
        // Converting to a set drops duplicate chat ids before the fetch. For example, ids [a, b,
        // a] become {a, b}.
        val preloadConversations = IMConversationApiManager.getConversationList(
            mChatIds.toMutableSet(),
            this.imContext, this.imDelegate, this.imUiSetting
        ).transform(this.imContext)
        // The list is sorted with the same comparator as the view model, so the preloaded order
        // matches what the conversation screen would produce.
        val list = preloadConversations.sortedWith(vm.sort).toMutableList()
        preloadConversationIdsFlow.emit(list)
        // The nullable flow is created on the first preload with a null value and then receives
        // the list. Later preloads reuse the same flow object.
        if (preloadConversationsFlow == null) {
            preloadConversationsFlow = MutableStateFlow(null)
        }
        preloadConversationsFlow?.emit(list)
        Log.d(
            TAG,
            "preloadConversations() called end preloadConversations = ${preloadConversations.size}"
        )
    }

    /**
     * Returns immediately. The closure runs on scope, so it may not have completed by the time a
     * following initUser call starts.
     */
    fun setAuthCode(authCode: String) {
        scope.launch(Dispatchers.IO, block = IMSdkSetAuthCodeClosure(authCode, this))
    }

    /**
     * Stores the delegate and attaches a 401 handler to the named Net. If the Net is not found,
     * the delegate is still stored but no token-error handling is installed.
     */
    fun setDelegate(delegate: IMDelegate) {
        imDelegate = delegate
        imContext.nf.getNetByServiceName("IM_SERVICE_NAME")?.set401Delegate(object :
            Net.Delegate_401 {
            override fun onTokenError(net: Net?) {
                // While the status is already the token-error status, repeated 401 responses are
                // ignored. This way one expiry triggers the handling closure only once per status
                // change.
                if (status is IMSdkInitTokenErrorStatus) {
                    return
                }
                IMLogUtils.getInstance().w(
                    "IMSDK",
                    "onTokenError ==== status: ${status.value()}",
                    true
                )
                // This launches on a fresh scope rather than scope, so release does not cancel
                // token-error handling that has already started.
                CoroutineScope(Dispatchers.IO).launch(
                    block = IMSdkSetDelegateOnTokenErrorClosure1x1(this@IMSdk, delegate)
                )
            }
        })
    }

    /**
     * Cancelling scope also stops pending initUser, getNetStatus, loadChatMessage and timer-task
     * work launched on it. Clearing the delegate silences later callbacks from this class.
     */
    fun release() {
        imDelegate = null
        scope.cancel()
    }

    fun initUser(auid: String) {
        IMLogUtils.getInstance().w("IMSDK", "initUser ========== auid: $auid", true)
        // Foreground state is captured synchronously, before the coroutine starts, so it reflects
        // the moment initUser was called.
        isBackground = !AppUtils.isAppForeground()
        scope.launch {
            initUserSdk(auid)
        }
    }

    internal suspend fun initUserSdk(auid: String) {
        Log.d(TAG, "initUserSdk() called start")
        // An account switch is handled outside the mutex. With mAuid "u1" and a call for "u2",
        // mAuid becomes "u2", loginOut runs and the delegate gets AUID_NOT_MATCH; "u2" is not
        // initialized in this call.
        if (mAuid.isNotBlank() && mAuid != auid) {
            mAuid = auid
            loginOut()
            imDelegate?.authCodeExpire(auid, LoginError.AUID_NOT_MATCH)
            return
        }
        // Inside the lock, mAuid is always recorded before the initFinish check. A repeated call
        // for the same auid after a finished login therefore only refreshes mAuid.
        initUserMutex.withLock {
            Log.d(TAG, "initUserSdk() called start")
            mAuid = auid
            if (initFinish) return
            Log.d(TAG, "initUserSdk() called getShareUserId start")
            // A blank uid means no stored login for this auid, so the auth code decides what
            // happens: a blank code reports AUTHCODE_EMPTY, a present code runs login and marks
            // initFinish.
            val uid = getShareUserId(auid, imContext)
            Log.d(TAG, "initUserSdk() called getShareUserId end")
            val stackStr = ""
            Log.w("IMSDK", "login : uid = $uid \n stack = $stackStr")
            if (uid.isBlank()) {
                if (mAuthCode.isBlank()) {
                    imDelegate?.authCodeExpire(auid, LoginError.AUTHCODE_EMPTY)
                    return
                }
                IMLoginLogic.getInstance().login(auid, this@IMSdk)
                initFinish = true
                return
            } else {
                Log.w("IMSDK", "login success : uid = $uid \n stack = $stackStr")
                IMLoginLogic.getInstance().initUserDb(uid, this@IMSdk)
                imContext.mmkv?.decodeString("IM_SERVICE_NAME")
                IMLoginLogic.getInstance().initUser(uid, this@IMSdk)
                IMDataBaseUpgradeLogic.INSTANCE
                    .startDatabaseUpgrade(
                        imContext,
                        IMSdkInitUserSdkClosure2x1(this@IMSdk),
                        IMSdkInitUserSdkClosure2x2(this@IMSdk)
                    )
            }
        }

    }

    /**
     * 初始化用户信息
     */
    fun setUserinfo(userInfos: List<IMUserinfo>) {
        val uids = userInfos.map { it.auid }
        // Like most calls below, the check and the work run inside globalIO, so this method
        // returns at once. A missing login is reported later through onError with TOKEN_EXPIRE.
        globalIO {
            val loginUid = getShareUserId(imContext)
            if (loginUid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Forwards the whole list together with ak, mOss and imContext, and does no filtering
            // or deduplication here.
            IMUserManager.setUserinfo(userInfos, ak, mOss, imContext)
        }
    }

    fun setUserNameInfo(userNameInfos: List<IMUserNameInfo>) {
        // If the login check fails, only onError is reported; no user names are written.
        globalIO {
            val loginUid = getShareUserId(imContext)
            if (loginUid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Unlike setUserinfo, no OSS handle is passed, only ak and imContext.
            IMUserManager.setUserNameInfo(userNameInfos, ak, imContext)
        }
    }

    /**
     * 获取Application上下文
     */
    fun getApplicationContext() = context

    /**
     * 设置用户头像信息
     */
    fun setUserAvatarInfo(userAvatarInfos:List<IMUserAvatarInfo>){
        globalIO {
            // If no logged-in id exists, the avatar list is dropped and onError(TOKEN_EXPIRE) is
            // reported.
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Forwards every entry with ak and mOss. mOss may be null.
            IMUserManager.setUserAvatarInfo(userAvatarInfos,ak,mOss,imContext)
        }
    }

    /**
     * 设置会话成员用户
     */
    fun setConversationUserinfo(userInfos:List<IMConversationUserInfo>){
        globalIO {
            // Without a logged-in id the member list is discarded and onError reports
            // TOKEN_EXPIRE.
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Conversation user entries are stored through the group member manager as inserts or
            // updates.
            IMGroupMemberManager.getInstance().insertOrUpdateGroupMember(userInfos,imContext)
        }
    }

    /**
     * 设置会话名称
     */
    fun setConversationName(result:List<IMConversationNameInfo>){
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Forwards the name list as given; an empty list still reaches the manager.
            IMConversationManager.insertOrUpdateConversationName(result,imContext)
        }
    }

    /**
     * 设置会话头像
     */
    fun setConversationAvatar(result:List<IMConversationAvatarInfo>){
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Avatar updates also receive mOss, unlike name updates.
            IMConversationManager.insertOrUpdateConversationAvatar(result,imContext,mOss)
        }
    }

    /**
     * 设置会话名称
     */
    fun setConversationName(aChatId:String,name:String){
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // This single-chat overload wraps its arguments into a one-element list and uses the
            // same manager call as the list form.
            IMConversationManager.insertOrUpdateConversationName(mutableListOf(
                IMConversationNameInfo(
                    aChatId = aChatId,
                    name = name
                )
            ),imContext)
        }
    }

    /**
     * 设置会话头像
     */
    fun setConversationAvatar(aChatId:String,avatarInfo:IMAvatar){
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Builds a one-element list so the single-chat overload shares the list-based manager
            // path, including its mOss argument.
            val result = arrayListOf<IMConversationAvatarInfo>()
            result.add(
                IMConversationAvatarInfo(
                    aChatId = aChatId,
                    avatarInfo = avatarInfo
                )
            )
            IMConversationManager.insertOrUpdateConversationAvatar(result,imContext,mOss)
        }
    }

    /**
     * 设置IMDelegate
     *
     */
    fun setIMDelegate(imDelegate: IMDelegate){
        // Only stores the delegate. Unlike setDelegate, it does not install the 401 token-error
        // handler on the Net.
        this.imDelegate = imDelegate
    }

    /**
     * 设置会话头像和标题
     * @param conversationInfos 需要设置的会话的信息
     */
    fun setConversationInfo(conversationInfos: List<IMConversationInfo>) {
        globalIO {
            // The login check here also accepts a null id through isNullOrEmpty before reporting
            // TOKEN_EXPIRE.
            if (getShareUserId(imContext).isNullOrEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val newConversationFullInfo = arrayListOf<IMConversationInfo>()
            val newConversationNameInfo = arrayListOf<IMConversationNameInfo>()
            val newConversationAvatarInfo = arrayListOf<IMConversationAvatarInfo>()
            // Each entry is routed into one of three lists. An available avatar plus a non-empty
            // name goes to the full list. Otherwise an available avatar goes to the avatar list
            // and a non-empty name goes to the name list. An entry with neither is dropped.
            conversationInfos.forEach { conversationInfo ->
                val apiChatId = conversationInfo.aChatId
                val name = conversationInfo.item.name
                val avatarInfo = conversationInfo.item.avatarInfo
                if (avatarInfo?.isAvailable() == true && !TextUtils.isEmpty(name)) {

                    newConversationFullInfo.add(conversationInfo)
                } else {
                    avatarInfo?.takeIf {  it.isAvailable() }?.let {
                        newConversationAvatarInfo.add(IMConversationAvatarInfo(apiChatId, it))
                    }

                    // Example: with an empty name and an available avatar, the entry goes only to
                    // newConversationAvatarInfo. With a name and an unavailable avatar, it goes
                    // only to newConversationNameInfo.
                    if (name.isNullOrEmpty().not()) {
                        newConversationNameInfo.add(IMConversationNameInfo(apiChatId, name ?: ""))
                    }

                }
            }

            // The three writes run in a fixed order: names, then avatars, then full info. Each may
            // receive an empty list.
            IMConversationManager.insertOrUpdateConversationName(newConversationNameInfo,imContext)
            IMConversationManager.insertOrUpdateConversationAvatar(newConversationAvatarInfo,imContext,mOss)
            IMConversationManager.insertOrUpdateConversationInfo(newConversationFullInfo, ak, imContext, mOss)
        }
    }

    /**
     * 发送@消息
     * @param aChatId 需要发送的群聊
     * @param amid 客户端消息id，可以唯一确认一条消息
     * @param contentParts @的消息内容
     * @param quoteAmids 引用的消息amid列表
     * @return 始终返回 0，发送在后台进行
     */
    fun sendAtMessage(
        aChatId: String,
        amid: String,
        contentParts: List<AtMessagePartModel>,
        quoteAmids: List<String>? = null
    ): Int {
        // The return value is always 0 and says nothing about delivery. Any failure reaches the
        // delegate later through onSendMessageFailed.
        globalIO {
            if (getShareUserId(imContext).isNullOrEmpty()) {
                // The failure code is the enum ordinal. handleSendMessageError maps it back to
                // TOKEN_EXPIRE, and because no SendMessageResult extra is attached, the amid and
                // aChatId in the callback are blank.
                val error = ResponseResult.Failure(
                    IMException(
                        MessageSendError.TOKEN_EXPIRE.ordinal
                    )
                )
                handleSendMessageError(error)
                return@globalIO
            }
            // The send animation event is posted before the network call, so the chat list can
            // animate while the send is in progress.
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())

            // The chat id for this send is built with getAk(imContext), not the ak field.
            val result = IMMessageManager.getInstance()
                .sendAtMessage(ChatId.create(aChatId, getAk(imContext)), aChatId, amid, quoteAmids, contentParts, imContext)
            // Every result goes to handleSendMessageError, which ignores successes and forwards
            // only failures.
            handleSendMessageError(result)
        }

        return 0
    }

    /**
     * 发送文字消息
     * @param aChatId 需要发送的群聊
     * @param amid 客户端消息id，可以唯一确认一条消息
     * @param content 发送的文本内容
     * @param quoteAmids 引用的消息amid列表
     * @return 始终返回 0，发送在后台进行
     */
    fun sendTextMessage(
        aChatId: String,
        amid: String,
        content: String,
        quoteAmids: List<String>? = null
    ): Int {
        // The steps match sendAtMessage: check the login, post the animation event, send, then map
        // any failure to the delegate.
        globalIO {
            if (getShareUserId(imContext).isNullOrEmpty()) {
                val error = ResponseResult.Failure(
                    IMException(
                        MessageSendError.TOKEN_EXPIRE.ordinal
                    )
                )
                handleSendMessageError(error)
                return@globalIO
            }
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())

            // The chat id here is built from the ak field.
            val result = IMMessageManager.getInstance()
                .sendTextMessage(content, ChatId.create(aChatId, ak), aChatId, amid, quoteAmids, imContext)
            handleSendMessageError(result)
        }

        return 0
    }

    /**
     * 发送图片消息
     * @param aChatId String 会话id
     * @param amid String 消息id
     * @param path String uri地址
     * @param isOrigin Boolean 是否原图发送
     * @return 0
     */
    fun sendImageMessage(aChatId: String, amid: String, path: String, isOrigin: Boolean = false): Int {
        // Checks run in this order: login, file existence, size at or above the image limit, then
        // non-positive size. The first three report through onSendMessageFailed; an empty file
        // only shows a toast.
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(code = MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            if (!FileUtils.isFileExists(path)) {
                handleSendMessageError(ResponseResult.Failure(IMException(code = MessageSendError.FILE_NOT_EXIST.ordinal)))
                return@globalIO
            }
            val size = FileUtils.getLength(path)
            // The limit check uses >=, so a file exactly at getImageMessageMaxSize() is rejected.
            // For a 10 MB limit, a file of exactly 10 MB fails with IMAGE_EXCEED_LIMIT_SIZE.
            if (size >= imUiSetting.fileMessageCheckSize.getImageMessageMaxSize()) {
                handleSendMessageError(ResponseResult.Failure(IMException(code = MessageSendError.IMAGE_EXCEED_LIMIT_SIZE.ordinal)))
                return@globalIO
            }
            // An empty file reaches this point only after passing the size-limit check. It
            // produces a toast but no delegate callback.
            if (size <= 0) {
                ToastUtils.showShort(R.string.ass_empty)
                return@globalIO
            }
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            val realChatId = ChatId.create(aChatId, ak)
            val result =  IMMessageManager.getInstance().sendImageMessage(
                aChatId,
                amid,
                path,
                realChatId,
                if (isOrigin) 1 else 0,
                mOss,
                imContext
            )
            handleSendMessageError(result)
        }
        return 0
    }

    /**
     * 发送图片列表消息
     * @param aChatId String 会话id
     * @param imageList List<IMImageMessageInfo> 图片列表
     * @return 0
     */
    fun sendImageListMessage(aChatId: String, imageList: List<IMImageMessageInfo>): Int {
        // All checks and sending for image lists happen inside the closure. This method only
        // schedules it and returns 0.
        globalIO(IMSdkSendImageListMessageClosure(imageList, this, aChatId))
        return 0
    }

    /**
     * 发送转发消息
     * @param aChatId String 会话id
     * @param amid String 消息id
     * @param forwardAMid String? 原始消息id
     */
    fun sendForwardMessage(aChatId: String, amid: String, forwardAMid: String?) {
        // No value is returned. Results arrive only through onSendMessageFailed on failure.
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            // The animation event is posted before the forwardAMid check. A null or empty
            // forwardAMid therefore ends after the event, without a send or an error callback.
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            if (forwardAMid.isNullOrEmpty()) {
                return@globalIO
            }
            // The source message id is built from the given forwardAMid and ak. The new message
            // keeps the caller's amid.
            val realForwardMid = MessageId.create(forwardAMid, ak)
            val result = IMMessageSendManager.getInstance().sendForwardMessage(aChatId, amid, realForwardMid, imContext)
            handleSendMessageError(result)
        }
    }

    /**
     * 转发列表消息
     * @param imForwardMidVoList 需要转发的消息列表
     */
    fun sendForwardListMessage(
        aChatId: String,
        imForwardMidVoList: List<ImForwardMidVo>,
    ) = globalIO {
        // A blank login id reports TOKEN_EXPIRE through handleSendMessageError and skips all
        // forwards.
        getShareUserId(imContext).takeIf { it.isEmpty() }?.let {
            handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
            return@globalIO
        }
        // When more than one message is being forwarded, send(false) is posted once instead of the
        // default event.
        if (imForwardMidVoList.size > 1) {
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send(false))
        } else {
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
        }

        val resultList: MutableList<ResponseResult<SendMessageResponse?>> = mutableListOf()
        // Forwards are sent one after another. Entries with an empty forwardAmid are skipped and
        // add no result.
        for (imForwardMidVo in imForwardMidVoList) {
            val forwardAmid = imForwardMidVo.forwardAmid
            if (forwardAmid.isNotEmpty()) {
                val forwardMid = MessageId.create(forwardAmid, ak)
                val result = IMMessageSendManager.getInstance().sendForwardMessage(
                    aChatId,
                    imForwardMidVo.newAmid,
                    forwardMid,
                    imContext
                )
                resultList.add(result)
            }
        }
        val failureResultList = resultList.filterIsInstance<ResponseResult.Failure>().toMutableList()
        // Failures are grouped by error code, with a missing code counted as 0. associateBy keeps
        // the last failure per code, so failures with codes 3, 3, 5 produce two delegate
        // callbacks.
        val failureResultListMap = failureResultList.associateBy { it.throwable?.code ?: 0 }
        for (failureResult in failureResultListMap.values) {
            handleSendMessageError(failureResult)
        }
    }


    /**
     * 转发列表消息
     * @param imForwardMidVoList 需要转发的消息列表
     * @param failed 失败回调 返回失败的消息Amid列表 和失败原因
     * @param success 成功回调
     */
    fun sendForwardListMessage(
        aChatId: String,
        imForwardMidVoList: List<ImForwardMidVo>,
        failed: (List<String>, Int) -> Unit,
        success: () -> Unit
    ) = globalIO {
        // Token expiry is still reported through handleSendMessageError. The failed and success
        // callbacks are not called in that case.
        getShareUserId(imContext).takeIf { it.isEmpty() }?.let {
            handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
            return@globalIO
        }
        if (imForwardMidVoList.size > 1) {
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send(false))
        } else {
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
        }

        val resultList: MutableList<ResponseResult<SendMessageResponse?>> = mutableListOf()
        // Like the overload above, forwards run in sequence, and entries with an empty forwardAmid
        // are skipped.
        for (imForwardMidVo in imForwardMidVoList) {
            val forwardAmid = imForwardMidVo.forwardAmid
            if (forwardAmid.isNotEmpty()) {
                val forwardMid = MessageId.create(forwardAmid, ak)
                val result = IMMessageSendManager.getInstance().sendForwardMessage(
                    aChatId,
                    imForwardMidVo.newAmid,
                    forwardMid,
                    imContext
                )
                resultList.add(result)
            }
        }
        val failureResultList = resultList.filterIsInstance<ResponseResult.Failure>().toMutableList()
        val failureResultListMap: MutableMap<Int, MutableList<String>> = mutableMapOf()

        // Failed amids are grouped by error code, taking the amid from the exception's mExtra. A
        // failure whose mExtra is not a String, or whose code is null, is left out of every failed
        // callback but still prevents success.
        failureResultList.forEach { failureResult ->
            val code = failureResult.throwable?.code
            val amid = failureResult.throwable?.mExtra
            if(amid is String && code != null){
                failureResultListMap.getOrPut(code) { mutableListOf() }.add(amid)
            }
        }

        // failed runs once per distinct code with all amids for that code. For example, two
        // failures with code 4 and one with code 7 give failed([a,b],4) and failed([c],7).
        failureResultListMap.forEach {
            failed(it.value, it.key)
        }
        // success is called only when no forward failed, and never together with failed. An empty
        // input list produces success.
        if (failureResultList.isEmpty()) {
            success()
        }
    }

    fun sendVideoMessage(
        path: String,
        duration: Long,
        aChatId: String,
        amid: String
    ): Int {
        // Only the login and file existence are checked here. Size limits, if any, are left to the
        // manager, which receives imUiSetting.
        globalIO {
            if (getShareUserId(imContext).isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.TOKEN_EXPIRE.ordinal)
                    )
                )
                return@globalIO
            }
            if (!FileUtils.isFileExists(path)) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.FILE_NOT_EXIST.ordinal)
                    )
                )
                return@globalIO
            }
            //通知聊天列表item动画
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            // The chat id is built from the ak field. The duration is passed through unchanged.
            val chatId = ChatId.create(aChatId, ak)
            val result = IMMessageManager.getInstance().sendVideoMessage(
                path,
                duration,
                chatId = chatId,
                aChatId = aChatId,
                amid = amid,
                oss = this@IMSdk.mOss,
                imContext = this@IMSdk.imContext,
                uiSetting = this@IMSdk.imUiSetting
            )
            //处理发送结果
            handleSendMessageError(result)
        }
        return 0
    }

    /**
     * 发送语音消息
     * */
    fun sendVoiceMessage(
        size: Long,
        file: File,
        aChatId: String,
        amid: String
    ) {
        // The existence check runs on the File object, while the manager receives its absolute
        // path.
        globalIO {
            if (getShareUserId(imContext).isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.TOKEN_EXPIRE.ordinal)
                    )
                )
                return@globalIO
            }
            if (!FileUtils.isFileExists(file)) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.FILE_NOT_EXIST.ordinal)
                    )
                )
                return@globalIO
            }
            //通知聊天列表item动画
            imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            // The caller-supplied size is forwarded unchanged, without being compared to the
            // actual file length.
            val chatId = ChatId.create(aChatId, ak)
            val result = IMMessageManager.getInstance().sendVoiceMessage(
                file.absolutePath,
                size = size,
                chatId = chatId,
                aChatId = aChatId,
                amid = amid,
                oss = this@IMSdk.mOss,
                imContext = this@IMSdk.imContext
            )
            //处理发送结果
            handleSendMessageError(result)
        }
    }

    /**
     * 发送转发消息
     * */
    fun sendForwardListMessage(
        aChatId: String,
        seed: String,
        forwardAMids: List<String>
    ) {
        // This variant creates the new message ids itself instead of taking them from the caller.
        // It uses the same animation rule: send(false) when more than one amid is given.
        globalIO {
            if (getShareUserId(imContext).isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(MessageSendError.TOKEN_EXPIRE.ordinal)
                    )
                )
                return@globalIO
            }
            //通知聊天列表item动画
            if (forwardAMids.size > 1) {
                imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send(false))
            } else {
                imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            }
            val result = mutableListOf<ResponseResult<*>>()
            for (amid in forwardAMids) {
                // Null or empty amids are skipped and produce no result.
                if (amid.isNullOrEmpty()) {
                    continue
                }
                //amid + aChatId + seed 做md5
                val newAmid = MD5.create(amid + aChatId + seed)
                val forwardMid = MessageId.create(amid, ak)
                val manager = IMMessageSendManager.getInstance()
                val response =
                    manager.sendForwardMessage(aChatId, newAmid, forwardMid, imContext = imContext)
                result.add(response)
            }

            //同一错误码只处理一次
            val distinct =
                result.filterIsInstance<ResponseResult.Failure>().toMutableList()
                    .associateBy { it.throwable?.code ?: 0 }
            distinct.forEach { (_, value) ->
                handleSendMessageError(value)
            }
        }
    }

    /**
     * sendAttachmentMessage 发送媒体消息（图片、视频、文件）
     */

    fun sendAttachmentMessage(
        aChatId: String,
        amid: String,
        path: String,
    ): Int {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(
                            MessageSendError.TOKEN_EXPIRE.ordinal,
                        ),
                    ),
                )
                return@globalIO
            }

            // The path may be a plain file path or a URI string. The send continues if either the
            // path itself or the file resolved from the parsed URI exists.
            val fileUri = Uri.parse(path)
            if (!FileUtils.isFileExists(path) && !FileUtils.isFileExists(
                    UriUtils.uri2File(fileUri)
                )
            ) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(
                            MessageSendError.FILE_NOT_EXIST.ordinal,
                        ),
                    ),
                )
                return@globalIO
            }

            val nc = imContext.nc
            // The animation event is posted only after the file check passes.
            nc.post(IMChatViewItemAnimatorMessageEvent.send())

            val chatId = ChatId.create(aChatId, ak)
            // The original path string is forwarded, not the file resolved from the URI.
            // imUiSetting goes along with it.
            val result =
                IMMessageManager.getInstance().sendAttachmentMessage(
                    path = path,
                    chatId = chatId,
                    aChatId = aChatId,
                    amid = amid,
                    mOss = mOss,
                    imContext = imContext,
                    uiSetting = imUiSetting,
                )
            handleSendMessageError(result)
        }
        return 0
    }

    /**
     * retractMessages 撤回消息
     * @param amids 消息id列表
     */

    fun retractMessages(amids: List<String>?) {
        // Only the caller's own messages that are not still sending are retracted. Ids that match
        // no stored message drop out at the query.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            if (amids.isNullOrEmpty()) return@globalIO
            // Converting to a set removes duplicate amids before the lookup.
            val mids = amids.map { MessageId.create(it, ak) }.toMutableSet()
            if (mids.isEmpty()) return@globalIO
            val meUid = getShareUserId(imContext)
            val list = IMMessageManager.getInstance().queryMessagesByMids(mids, imContext)
            // A message still in the Sending status is excluded, whoever sent it. Every other
            // message is kept only if its sender equals the logged-in id.
            val result = list?.filter {
                when {
                    it.status == IMMessageStatus.Sending -> {
                        return@filter false
                    }

                    else -> it.sender == meUid
                }
            }?.toMutableList()
            if (result.isNullOrEmpty()) return@globalIO
            val retractMids = result.map { it.mid }.toMutableList()
            // The chat id of the first matching message is used for the whole batch, so all amids
            // are expected to belong to one chat.
            val chatId = result[0].chatId
            val resource =
                IMMessageManager.getInstance().retractMessagesByMids(
                    chatId = chatId,
                    mids = retractMids,
                    mOss = mOss,
                    imContext = imContext,
                )
            // Only a Success result shows a toast. Failures produce no callback here.
            if (resource is ResponseResult.Success) {
                ToastUtils.showShort(R.string.string_moment_delete_success)
            }
        }
    }

    /**
     * deleteMessages 删除消息
     */

    fun deleteMessages(amids: List<String>?) {
        // Unlike retractMessages, deletion keeps messages from any sender and excludes only those
        // still sending.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            if (amids.isNullOrEmpty()) return@globalIO
            val mids = amids.map { MessageId.create(it, ak) }.toMutableSet()
            if (mids.isEmpty()) return@globalIO
            val list = IMMessageManager.getInstance().queryMessagesByMids(mids, imContext)
            val result = list?.filter {
                it.status != IMMessageStatus.Sending
            }?.toMutableList()
            if (result.isNullOrEmpty()) return@globalIO
            val deleteMids = result.map { it.mid }.toMutableList()
            // As with retraction, the first remaining message's chat id applies to the whole
            // batch.
            val chatId = result[0].chatId
            val resource =
                IMMessageManager.getInstance().deleteMessagesByMids(
                    chatId = chatId,
                    mids = deleteMids,
                    mOss = mOss,
                    imContext = imContext,
                )
            if (resource is ResponseResult.Success) {
                ToastUtils.showShort(R.string.string_moment_delete_success)
            }
        }
    }

    /**
     *  获取Ws的链接状态
     */
    fun getNetStatus(failed: () -> Unit, success: () -> Unit) {
        // success or failed is called from a coroutine on scope, not on the main thread. Any
        // non-Success result, including a null one, counts as failed.
        scope.launch { when (Conn.execute(imContext)) { is ResponseResult.Success -> success(); else -> failed() } }
    }

    /**
     * Without a selector, SelectorFactory.allOf() is used, which is also what preloadConversations
     * gets through its no-argument call.
     */
    fun createConversationViewModel(selector: Selector? = null): IMConversationViewModel {
        val st = selector ?: SelectorFactory.allOf()
        return IMConversationViewModel.create(st, imUiSetting, this, imDelegate)
    }

    fun createChatView(aChatId: String, context: Context): ChatView {
        return ChatView.newInstance(context, this).apply {
            createChat(aChatId, ak, object : ChatViewInnerDelegate {
                override fun onGroupNoticeChange(aChatIds: MutableList<String>) {
                    // The changed chat ids are converted to a set before being wrapped, so
                    // duplicates collapse into one GROUP_NOTICE_CHANGE entry.
                    val groupInfoChange = IMGroupInfoChange(
                        aChatIds.toMutableSet(),
                        IMGroupInfoChange.ImGroupInfoChangeType.GROUP_NOTICE_CHANGE
                    )
                    this@IMSdk.imDelegate?.onGroupInfoChange(mutableListOf(groupInfoChange))
                }

                override fun onGroupMemberChange(aChatIds: MutableList<String>) {
                    this@IMSdk.imDelegate?.onGroupMemberChange(aChatIds)
                }
            }, imUiSetting, imDelegate) } }

    fun createMediaResourceMessageView(aChatId: String, context: Context): IMMediaMessageResourceView {
        // The three resource views build their chat id with getAk(imContext) and share imContext,
        // mOss and the current delegate.
        val chatId = ChatId.create(aChatId, getAk(imContext))
        return IMMediaMessageResourceView.newInstance(context, chatId, this.imContext, this.mOss, this.imDelegate)
    }

    fun createVoiceResourceMessageView(aChatId: String, context: Context): IMVoiceMessageResourceView {
        val chatId = ChatId.create(aChatId, getAk(imContext))
        return IMVoiceMessageResourceView.newInstance(context, chatId, this.imContext, this.mOss, this.imDelegate)
    }

    fun createFileResourceMessageView(aChatId: String, context: Context): IMFileMessageResourceView {
        val chatId = ChatId.create(aChatId, getAk(imContext))
        return IMFileMessageResourceView.newInstance(context, chatId, this.imContext, this.mOss, this.imDelegate)
    }

    /**
     * 下载文件
     */
    fun createDownloadFileView(context: Context, amid: String, lifecycleOwner: LifecycleOwner, strategy: StrategyVo?): DownloadFileView {
        // Lifecycle and strategy are set on the MediaPreview instance before the view is created,
        // so the view is built with them already in place.
        MediaPreview.getInstance().setLifeCycle(lifecycleOwner)
        MediaPreview.getInstance().setStrategy(strategy, this.imContext, this.mOss)
        return DownloadFileView.newInstance(
            context, amid, this.imContext, this.mOss, this.imDelegate, this.imUiSetting
        ) }

    /**
     * 预览pdf文件
     */
    fun createPdfPreview(context: Context, amid: String, filePath: String, lifecycleOwner: LifecycleOwner, strategy: StrategyVo?): IMPdfPreview {
        // The same MediaPreview setup runs before the PDF view is built. The view also receives ak
        // and the file path.
        MediaPreview.getInstance().setLifeCycle(lifecycleOwner)
        MediaPreview.getInstance().setStrategy(strategy, this.imContext, this.mOss)
        return IMPdfPreview.newInstance(
            context, amid, filePath, this.mOss, ak, this.imContext, this.imDelegate
        ) }

    /**
     * 预览图片视频
     */
    fun createMediaPreview(
        context: Context,
        lifecycleOwner: LifecycleOwner?,
        strategy: StrategyVo?,
        config: MediaPreviewConfig.() -> Unit = {}
    ): PagerTransitionView {
        // The order decides the final settings. The caller's config block runs first; then
        // openAnimation is forced to false when there is no transition view; then the strategy's
        // isShowReverse overrides showReverse. A caller setting openAnimation = true without a
        // transition view ends up with false.
        MediaPreview.getInstance().getMediaPreviewConfig().config()
        MediaPreview.getInstance().setLifeCycle(lifecycleOwner)
        MediaPreview.getInstance().setStrategy(strategy, imContext, mOss)
        if (MediaPreview.getInstance().getTransitionView() == null) {
            MediaPreview.getInstance().getMediaPreviewConfig().openAnimation = false }
        strategy?.isShowReverse?.apply {
            MediaPreview.getInstance().getMediaPreviewConfig().showReverse = this }
        return PagerTransitionView.newInstance(context, this.mOss, this.imContext, this.imDelegate, IMSdkCreateMediaPreviewClosure3) }

    fun sendRedPacketMessage(
        aChatId: String,
        amid: String,
        amount: Long?,
        coinName: String?,
        coinId: String?,
        outTradeNo: String?,
        fromUid: String,
        bless: String = ""
    ) {
        // Only a missing login reaches handleSendMessageError here. The red-packet fields, with
        // bless defaulting to an empty string, are passed straight to the send manager.
        globalIO {
            val shareUserId = getShareUserId(imContext)
            if (shareUserId.isEmpty()) {
                handleSendMessageError(
                    ResponseResult.Failure(
                        IMException(
                            code = MessageSendError.TOKEN_EXPIRE.ordinal,
                        )
                    )
                )
                return@globalIO
            }

            IMMessageSendManager.getInstance().sendRedPacketMessage(
                aChatId, amid, amount, coinName, coinId, outTradeNo, fromUid, bless, imContext
            )
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this is read from config
     * after the init block above has completed.
     */
    private val wssURL: String = config.wsHost

    fun setCacheSpace(cacheSpace: MutableMap<String, Any?>) {
        // Null values are dropped and the whole cache is replaced by a new concurrent map. Any
        // earlier entries, including request_user_conn_time, are discarded.
        imContext.space.cache = ConcurrentHashMap(cacheSpace.filterValues { it != null } as Map<String, Any>)
    }

    /**
     * 输入中通道
     * 三种取值: true：表示输入中 false:表示输入中停止(关闭输入中) null:主动查询输入中的人员
     */
    fun imInputFlag(aChatId: String, flag: Boolean?, inputFunc: (ChannelResponse?) -> Unit) {
        // A flag of true means typing started, false means it stopped, and null queries who is
        // typing. The result arrives through inputFunc.
        IMInputManager.instance.imInputFlag(aChatId, flag, imContext, inputFunc)
    }

    /**
     * read
     * @param aChatId
     * @param mids
     */
    fun imRead(aChatId: String, mids: List<String>) {
        // Read receipts are forwarded with a false flag and imContext. No login check is done
        // here.
        IMReadManager.instance.imRead(aChatId, mids, false, imContext)
    }

    /**
     * 禁发视频语音通话
     */
    fun banVideoAudioCalls(enbaleBanVideoAudioCalls: Boolean) {
        //todo
    }

    fun sendLocationMessage(aChatId: String, amid: String, addr: String?, desc: String?, lat: String?, lon: String?, zoom: Float?) {
        // Only the login check is done here. The location fields, which may be null, are passed
        // unchanged to the send manager.
        globalIO{
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            IMMessageSendManager.getInstance().sendLocationMessage(aChatId, amid, addr, desc, lat, lon, zoom, imContext)
        }
    }

    fun sendVirtualCurrencyTransferMessage(aChatId: String, amid: String, id: String?  = "", amount: Long?,  coinName: String?, coinId: String?, coinDecimal: Int?, outTradeNo: String?) {
        // The transfer fields go unchanged to the send manager. id defaults to an empty string
        // when omitted.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            IMMessageSendManager.getInstance().sendVirtualCurrencyTransferMessage(aChatId, amid, id, amount, coinName, coinId, coinDecimal, outTradeNo, imContext)
        }
    }

    fun sendMomentMessage(aChatId: String, amid: String, momentInfo: IMMomentInfo) {
        // A missing login reports TOKEN_EXPIRE through onSendMessageFailed; otherwise the moment
        // info is forwarded as is.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return@globalIO
            }
            IMMessageSendManager.getInstance().sendMomentMessage(aChatId, amid, momentInfo, imContext)
        }
    }

    //存草稿
    fun setNormalDraftMessage(text: String, aChatId: String, amid: String, quoteAmids: List<String>? = null) {
        // Drafts are built as full IMMessage objects and stored per chat, so a later
        // getDraftMessage for the same aChatId returns them.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                this.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId, this@IMSdk.ak)
            //文本消息
            val textContent = IMTextMessageContent(text)

            val message = IMMessage.create()
            // The quote extra is attached only when quoted amids exist. The converted message ids
            // are passed in both id-list positions of IMMessageExtra.
            if (quoteAmids?.isNotEmpty() == true) {
                val mids: MutableList<String> = quoteAmids.map { innerAmid ->
                    MessageId.create(innerAmid, this@IMSdk.ak)
                }.toMutableList()
                message.extra = IMMessageExtra(mids, 2, OpCodeUtil.opCodeString, mids)
            }
            message.content = textContent
            message.aChatId = aChatId
            message.amid = amid
            // Both the app-level amid and the derived mid are stored on the draft, with mid built
            // from the same ak as the chat id.
            message.mid = MessageId.create(amid, this@IMSdk.ak)

            IMMessageDraftManager.getInstance1().createMessageDraftEntity(message, chatId, aChatId, amid, imContext)
        }
    }

    /**
     * 创建草稿@消息
     * @param contentParts：需要构造的文本消息的构成item
     * @param aChatId：聊天id
     * @param amid原始消息的amid
     * @param quoteAmids 引用消息的amid列表
     */
    fun setAtDraftMessage(
        contentParts: List<AtMessagePartModel>,
        aChatId: String,
        amid: String,
        quoteAmids: List<String>? = null
    ) {
        // Each at-part is copied into a content item whose type is the enum's value. A part with a
        // null type gives an item with a null type.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId, ak)

            // 构建消息体content
            val content = IMAtMessageContent()
            val contentItems = mutableListOf<AtMessageContentItem>()
            contentParts.forEach {
                val item = AtMessageContentItem()
                item.type = it.type?.value
                item.value = it.value
                contentItems += item
            }
            content.items = contentItems
            val imMsg = IMMessage.create()
            // Quotes follow the same rule as the normal draft: the extra is attached only when the
            // list is non-empty.
            if (!quoteAmids.isNullOrEmpty()) {
                val mids = quoteAmids.map { MessageId.create(it, ak) }.toMutableList()
                val extra = IMMessageExtra(mids, 2, OpCodeUtil.opCodeString, mids)
                imMsg.extra = extra
            }
            imMsg.content = content
            imMsg.aChatId = aChatId
            imMsg.amid = amid
            imMsg.mid = MessageId.create(amid, ak)
            IMMessageDraftManager.getInstance1()
                .createMessageDraftEntity(imMsg, chatId, aChatId, amid, imContext)
        }
    }

    /**
     * 删除草稿@消息
     * @param aChatId：聊天id
     * @param sendEvent：删除草稿消息后，是否需要通知UI层
     */
    fun delDraftMessage(aChatId: String, sendEvent: Boolean = true) {
        // sendEvent defaults to true, which lets the manager notify the UI after deletion. Passing
        // false deletes the draft quietly.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId, ak)
            IMMessageDraftManager.getInstance1().deleteDraftMessage(chatId, sendEvent, imContext)
        }
    }

    /**
     * 获取草稿@消息
     * @param aChatId：聊天id
     */
    suspend fun getDraftMessage(aChatId: String): IMDraftMessage? {
        // Runs in the caller's coroutine rather than globalIO. A missing login reports
        // TOKEN_EXPIRE and returns null, which callers cannot tell apart from "no draft".
        val uid = getShareUserId(imContext)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return null
        }
        val chatId = ChatId.create(aChatId, ak)
        return IMMessageDraftManager.getInstance1().getDraftMessage(chatId, imContext)
    }

    /**
     * 设置当前语言
     */
    fun setCurrentLanguage(lang: LanguageType, context: Context? = null) {
        // The language code is stored first, then the language is mapped to a Locale. Any value
        // without a branch falls back to English, as English itself does.
        IMLanguageUtil.currentLanguage = lang.value
        val locale: Locale = when (lang) {
            LanguageType.SimplifiedChinese -> Locale.SIMPLIFIED_CHINESE
            LanguageType.English -> Locale.ENGLISH
            LanguageType.TraditionalChinese -> Locale("zh", "HK")
            LanguageType.Indonesia -> Locale("in", "IN")
            LanguageType.Turkish -> Locale("tr", "TR")
            LanguageType.Japanese -> Locale.JAPAN
            LanguageType.Spain -> Locale("es", "ES")
            LanguageType.Portuguese -> Locale("pt", "PT")
            LanguageType.Korean -> Locale.KOREA
            else -> Locale.ENGLISH
        }
        // The app context always gets the locale. The given context is also updated only when one
        // is passed.
        LanguageUtils.updateAppContextLanguage(locale, null)
        context?.let {
            val resources = it.resources
            val dm = resources.displayMetrics
            val config = resources.configuration
            // On API 24 and up the locale list is set as well. API 17 to 23 use setLocale only,
            // and older versions assign the locale field directly.
            if (Build.VERSION.SDK_INT >= 24) {
                config.setLocale(locale)
                config.setLocales(LocaleList(locale))
                it.createConfigurationContext(config)
            } else if (Build.VERSION.SDK_INT >= 17) {
                config.setLocale(locale)
            } else {
                config.locale = locale
            }
            resources.updateConfiguration(config, dm)
            // The configured context is handed to LanguageUtils, so later resource lookups through
            // it use the chosen locale.
            LanguageUtils.attachBaseContext(it.createConfigurationContext(config))
        }
    }

    fun disableMessage(amid: String) {
        // After the login check, the amid is passed as a string; no MessageId is built here.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            IMMessageManager.getInstance().disableMessage(amid, imContext)
        }
    }

    private fun initialize() {
    }

    private var wsMessageId = 0L
    /**
     * Each call returns a lambda over the same counter, so every lambda shares one sequence. The
     * first invocation of any of them returns 1, the next 2, and so on.
     */
    internal fun getIncrementWsMessageIdFn() = { ++wsMessageId }

    /**
     * 删除用户相关信息
     */
    fun removeUserInfo() {
        //TODO
    }

    /**
     * 搜索单个会话消息内容
     */
    fun searchMessagesInChat(
        aChatId: String,
        keywords: String,
        index: Int,
        comparator: Comparator<ChatMessageContentDto>? = null,
        callback: ImSearchDelegate<ChatMessageContentDto>,
    ) {
        globalIO {
            val myId = getShareUserId(imContext = imContext)
            if (myId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // The search is limited to one chat, built from aChatId and ak. Results arrive through
            // the callback's progress, onFinish and onError.
            val currentChatId = ChatId.create(aChatId, ak)
            val chatSearchLogic = IMChatMessageSearchLogic.createSearchMessageInChat(
                chatId = currentChatId,
                imContext = imContext
            )
            chatSearchLogic.search(keywords, index, comparator, callback)
        }
    }

    /**
     * 搜索消息内容
     * @param keywords 关键词
     * @param index 页表下标
     * @param limit 查询的数据条数
     */
    fun searchMessages(
        keywords: String,
        index: Int,
        limit: Int? = null,
        comparator: Comparator<IMMessageSearchResult>? = null,
        callback: ImSearchDelegate<IMMessageSearchResult>,
    ) {
        globalIO {

            val myId = getShareUserId(imContext = imContext)
            if (myId.isEmpty()) {
                this@IMSdk.imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // A null limit uses the default search setup. A given limit is passed both to create
            // and to searchMessages, so the page size is applied in both places.
            if (limit == null) {
                val globalMessageSearchLogic = IMGlobalSearchMessagesLogic.create(imContext = imContext)
                globalMessageSearchLogic.searchMessages(keywords, index, comparator, callback)
            } else {
                val globalMessageSearchLogic = IMGlobalSearchMessagesLogic.create(limit, imContext = imContext)
                globalMessageSearchLogic.searchMessages(keywords, index, limit, comparator, callback)
            }
        }
    }

    /**
     * 关闭卡片消息
     * @param amid 消息id
     * @param buttonIds 按钮ID
     */
    fun disableCardMessage(amid: String, buttonIds: MutableList<String> = mutableListOf()) {
        globalIO {
            val myId = getShareUserId(imContext = imContext)
            if (myId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // The button id list defaults to empty and is forwarded with the amid as given.
            val messageManager = IMMessageManager.getInstance()
            messageManager.disableCardMessage(amid, buttonIds, imContext)
        }
    }

    /**
     * 退群
     *  @param aChatId 会话ID
     *  @param aUid 用户ID
     */
    fun quitGroup(aChatId: String?, aUid: String?) {
        globalIO {
            val myId = getShareUserId(imContext)
            if (myId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // A null chat id or user id becomes an empty string before the typed id is built.
            val currentChatId = ChatId.create(aChatId ?: "", getAk(imContext))
            val groupMemberManager = IMGroupMemberManager.getInstance()
            groupMemberManager.deleteGroupMembers(currentChatId, mutableListOf(Uid.create(aUid ?: "", getAk(imContext))), imContext)
        }
    }

    // Leaves the group locally: drops the member, clears the conversation and deletes its messages.
    fun quitGroupDeleteMessage(aChatId: String?, aUid: String?) {
        // The steps run in order: the member is removed, the conversation is cleared, then the
        // chat's messages are deleted with mOss.
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            val chatId = ChatId.create(aChatId ?: "", ak = getAk(imContext))
            IMGroupMemberManager.getInstance().deleteGroupMembers(
                chatId,
                mutableListOf(Uid.create(aUid ?: "", getAk(imContext))),
                imContext = imContext
            )

            IMConversationManager.clearConversationByChatIds(chatId, imContext = imContext)
            IMMessageManager.getInstance()
                .deleteMessagesChatId(chatId, mOss, imContext)
        }
    }

    fun deleteAllMessages(aChatId: String) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // The chat id is built with getAk(imContext). Deletion is fully left to
            // deleteMyMessagesByChatId.
            val chatId = ChatId.create(aChatId, ak = getAk(imContext))
            IMMessageManager.getInstance()
                .deleteMyMessagesByChatId(chatId, mOss, imContext)
        }
    }

    fun retractMyMessages(aChatId: String) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Retraction for the whole chat is left to the manager. No sending-status filtering is
            // done here.
            val chatId = ChatId.create(aChatId, ak = getAk(imContext))
            IMMessageManager.getInstance()
                .retractMyMessagesByChatId(chatId, mOss, imContext)
        }
    }

    fun createChat(
        aChatId: String,
        chatName: String,
        auids: List<String>,
        delegate: CreateChatDelegate?
    ) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Both outcomes are posted to the UI thread before the delegate is called. A null
            // result calls neither onSucc nor onError.
            when (val result =
                IMChatManager.getInstance().createChat(aChatId, chatName, auids, imContext)) {
                is ResponseResult.Success -> {
                    ThreadUtils.runOnUiThread {
                        delegate?.onSucc()
                    }
                }

                is ResponseResult.Failure -> {
                    ThreadUtils.runOnUiThread {
                        delegate?.onError(result.throwable?.code, result.throwable?.message)
                    }
                }

                null -> {}
            }
        }
    }

    /**
     * Runs in the caller's coroutine. Without a login it returns an empty list after reporting
     * TOKEN_EXPIRE; a null aChatIds is passed on as null.
     */
    suspend fun getConversations(aChatIds: List<String>?): List<ChatConversationDto> {
        val uid = getShareUserId(imContext)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return emptyList()
        }
        return IMConversationManager.getChatConversations(aChatIds, imContext)
    }

    /**
     * createChat calls these methods on the UI thread. onError receives the exception's code and
     * message, and either may be null.
     */
    interface CreateChatDelegate {
        fun onSucc()

        fun onError(code: Int?, errorMsg: String?)
    }

    /**
     * Search logic calls progress with the page index and that page's results, then onFinish or
     * onError.
     */
    interface ImSearchDelegate<T> {
        fun progress(index: Int, data: List<T>)

        fun onFinish()

        fun onError()
    }

    /**
     * Gives no-op defaults for most callbacks. The four methods it does not override,
     * authCodeExpire, onShowUserinfo, onShowConversationInfo and onConversationDeleted, stay
     * abstract.
     */
    abstract class IMDelegateImpl : IMDelegate {
        override fun onReceiveMessages(messageInfoList: List<IMReceiveMessageInfo>) {}
        override fun onReceiveCmd(data: String) {}

        override fun onGroupMemberChange(aChatIds: List<AChatId>) {}

        override fun onGroupInfoChange(list: List<IMGroupInfoChange>) {}

        override fun onSendMessageFailed(amid: String, aChatId: AChatId, error: MessageSendError) {}

        override fun onWebSocketReceive(
            content: String,
            aChatId: AChatId,
            remoteTitle: String?,
            remoteBody: String?
        ) {
        }

        override fun onSyncStateChange(status: IMReceiveMessageStatus) {}

        /**
         * The default returns an empty list, so no conversation is reported as hidden.
         */
        override fun onHideConversation(aChatIds: List<String>): List<String> {
            return mutableListOf()
        }

        override fun onError(code: String) {}
    }

    /**
     * Most calls to this interface from this class come from globalIO or scope coroutines rather
     * than the main thread. createChat's separate delegate is the one posted to the UI thread.
     */
    interface IMDelegate {
        fun authCodeExpire(auid: AUid, code: LoginError)
        fun onShowUserinfo(datas: List<IMShowUserinfo>)
        fun onShowConversationInfo(aChatIds: List<String>)
        fun onReceiveMessages(messageInfoList: List<IMReceiveMessageInfo>)
        fun onConversationDeleted(aChatId: String)
        fun onSyncStateChange(status: IMReceiveMessageStatus)
        fun onWebSocketReceive(content: String, aChatId: String, remoteTitle: String?, remoteBody: String?)

        /**
         * 内部数据变化（服务显性的数据其实是接口的data和cmd）
         */
        fun onReceiveCmd(data: String)
        fun onGroupMemberChange(aChatIds: List<AChatId>)
        fun onGroupInfoChange(list: List<IMGroupInfoChange>)
        fun onSendMessageFailed(amid: String, aChatId: AChatId, error: MessageSendError)
        fun onHideConversation(aChatIds: List<String>): List<AChatId>
        fun onError(code: String)
    }

    internal fun setRexMessagesBlock(regexMessageBlock: ((String, String, String) -> Unit)? = null) {
        // Passing nothing clears the callback, because the parameter defaults to null.
        rexMessageBlock = regexMessageBlock
    }

    /**
     * 普通消息 聊天详情.....
     */
    internal fun loadChatMessage(chatId: String?) {
        // Null or empty chat ids are ignored. Otherwise the pair's chat id is switched before
        // loading, so readers of getChatMessageFlow see the new id with the same shared flow.
        if (chatId.isNullOrEmpty()) {
            return
        }
        mChatMessagePair = Pair(chatId, mChatMessageFlow)
        scope.launch(Dispatchers.IO, block = IMSdkLoadChatMessageClosure(chatId, this))
    }

    /**
     * 资源
     */
    fun setMapKey(key: String, iconUrl: String) {
        // The key is kept in memory for getMapKey and persisted together with the icon URL.
        mMapKey = key
        saveMapKey(key)
        saveMapIconUrl(iconUrl)
    }

    fun setImUiSetting(setting: IMUiSetting) {
        // Objects already created keep the setting they were given. Only views, view models and
        // sends started afterwards read the new one.
        imUiSetting = setting
    }

    internal fun getMapKey(): String = mMapKey

    // 获取聊天详情消息流
    internal fun getChatMessageFlow() = mChatMessagePair

    /**
     * 登出
     */
    suspend fun loginOut() {
        // The log line includes a stack trace of the caller. Without a logged-in id, TOKEN_EXPIRE
        // is reported and neither logout step runs.
        val uid = getShareUserId(imContext)
        IMLogUtils.getInstance().w("IMSDK",
            "loginOut ========== uid: $uid ====== ${Throwable("").stackTraceToString()}", true)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return
        }
        // The server logout is called before the local logout, which receives this instance.
        IMLoginLogic.getInstance().logoutApi(imContext)
        IMLoginLogic.getInstance().logout(this)
    }


    /**
     * 获取消息详情
     */
    suspend fun getMessageContents(
        aChatId: AChatId, amids: List<AMid>?
    ): List<ChatMessageContentDto>? {
        val uid = getShareUserId(imContext)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return null
        }

        // A null amids list stays null. Otherwise duplicates are removed through toMutableSet
        // before the lookup.
        return IMMessageManager.getInstance()
            .getMessageContents(aChatId, amids?.toMutableSet(), imDelegate, imContext)
    }

    /**
     * 设置默认ak
     */
    fun setDefaultAk(ak: String) {
        // This sets the shared Config.DEFAULT_AK value; the instance's own ak field is unchanged.
        Config.DEFAULT_AK = ak
    }

    /**
     * 传递数据
     */
    fun transferData(
        content: String, remoteTitle: String?, remoteBody: String?, aChatId: String? = null
    ) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            // Push content is handled only when logged in, with this instance, the optional chat
            // id and the remote title and body.
            IMPushHandleManager.handlePush(content, this@IMSdk, aChatId, remoteTitle, remoteBody)
        }
    }

    internal fun handleSendMessageError(result: ResponseResult<SendMessageResponse?>) {
        // Success results are ignored. For a failure, the chat and message ids come from a
        // SendMessageResult in mExtra when present, and are blank strings otherwise.
        if (result is ResponseResult.Failure) {
            val extra = result.throwable?.mExtra as? SendMessageResult
            val aChatId = extra?.aChatId ?: ""
            val amid = extra?.amid ?: ""
            // Codes are compared with enum ordinals, so only the ordinals of TOKEN_EXPIRE,
            // IMAGE_EXCEED_LIMIT_SIZE and FILE_NOT_EXIST map back to those errors. Any other code,
            // or a null one, becomes UNKNOWN.
            val error = when (result.throwable?.code) {
                MessageSendError.TOKEN_EXPIRE.ordinal -> MessageSendError.TOKEN_EXPIRE
                MessageSendError.IMAGE_EXCEED_LIMIT_SIZE.ordinal -> MessageSendError.IMAGE_EXCEED_LIMIT_SIZE
                MessageSendError.FILE_NOT_EXIST.ordinal -> MessageSendError.FILE_NOT_EXIST
                else -> {
                    MessageSendError.UNKNOWN
                }
            }
            imDelegate?.onSendMessageFailed(amid, aChatId, error)
        }
    }

    /**
     * This context adds a full-text database queue and a connection-request timestamp on top of
     * the base context. The timestamp is stored in the space's cache map.
     */
    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>,
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space,
        userDbQueue = userDBQueue,
        shareDbQueue = shareDBQueue
    ) {
        // 全文索引数据库队列
        var ftsDbQueue: DBQueue<*>?
            @JvmName("ftsDbQueue") get() = ftsDBQueue
            /**
             * The getter and setter share the JVM name ftsDbQueue, and both read and write the
             * inherited ftsDBQueue field.
             */
            @JvmName("ftsDbQueue") set(value) { ftsDBQueue = value }

        fun setUserConnRequestTime(time: Long){
            // The time is stored under a fixed cache key. setCacheSpace replaces the whole cache,
            // which drops this entry.
            space.cache["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime(): Long? {
            val time = space.cache["request_user_conn_time"]
            // Returns null when the entry is missing or holds a non-Long value. An Int stored
            // under the key, for example, yields null.
            return if (time is Long) time else null
        }
    }
}
