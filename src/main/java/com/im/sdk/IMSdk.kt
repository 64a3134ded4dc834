package com.im.sdk

import android.app.Application
import android.util.Log
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.db.DataBaseManager
import com.im.common.net.client.StreamClientDelegate
import com.im.common.net.client.XpHttpStreamClient
import com.im.common.net.config.IMNetFactory
import com.im.common.net.stream.stream.ClientKt
import com.im.common.net.stream.stream.DurationKt
import com.im.common.net.stream.stream.Option_Kt
import com.im.common.net.websocket.WebSocketManager
import com.im.common.oss.OSS
import com.im.common.utils.IMNetWorkStatusObserver
import com.im.common.utils.IMUtils
import com.im.common.utils.getDbPath
import com.im.sdk.config.IMRequestHeadersCallbackImpl
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.logic.IMLoginLogic
import com.im.sdk.logic.manager.IMMessageBrowseLogic
import com.im.sdk.view.status.IMSdkInitStatus
import com.im.sdk.view.status.StatusFactory
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.IMMessageVo
import java.util.Timer
import java.util.TimerTask
import kotlin.Pair
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class IMSdk private constructor(val context: Application, internal var ak: String, internal var config: IMConfig) {
    private val tag = "IMSdk"

    companion object {
        private const val TAG = "IMSdk"
        @JvmName("getInstance")
        fun getInstance(
            context: Application,
            ak: String,
            config: IMConfig
        ): IMSdk {
            return IMSdk(context, ak, config)
        }
    }

    /**
     * 注册 Delegate
     */
    internal var imDelegate: IMDelegate? = null
    internal var mAuthCode: String = ""
    internal var mAuid: String = ""

    /**
     * 设置一些网络参数、用户配置参数等
     */
    internal var imContext: IMSDKContext

    internal var mOss: OSS? = null

    /**
     * 判断应用是否在后台
     */
    internal var isBackground = true

    // WebSocket 连接管理
    internal var mWebSocketManager: WebSocketManager? = null


    internal val mSpace: IMContextSpace
    internal var mMapKey = ""


    // 初始化状态
    @Volatile
    internal var status: IMSdkInitStatus = StatusFactory.getStatus(0)

    @Volatile
    internal var isInitFinish = false

    // 网络监听
    internal val networkObserver: IMNetWorkStatusObserver


    //Ui相关的配置
    internal var imUiSetting: IMUiSetting = IMUiSetting()



    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    // 共享数据库队列
    internal val shareQueue: DBQueue<InnerIMShareDataBase>
    internal var streamClientDelegate: StreamClientDelegate? = null
    internal val mutex: Mutex = Mutex()
    internal val initUserMutex: Mutex = Mutex()

    // 定时器，通过sdk发起的定时任务
    internal val timer: Timer = Timer()
    internal var timeTask: TimerTask

    internal var client: ClientKt? = null

    internal val mChatMessageFlow : MutableStateFlow<Pair<String, MutableList<IMMessageVo>>> =
        MutableStateFlow(Pair("", mutableListOf()))
    internal var mChatMessagePair : Pair<String, MutableStateFlow<Pair<String, MutableList<IMMessageVo>>>> =
        Pair("", mChatMessageFlow)

    // 预加载的会话信息
    internal var preloadConversationsFlow: MutableStateFlow<List<IMConversationVo>?>? = null
    val preloadConversationIdsFlow = MutableStateFlow<List<IMConversationVo>?>(null)

    private var rexMessageBlock: ((String, String, String) -> Unit)? = null

    init {
        Log.d(tag, "sdk init start")

        IMUtils.init(context)
        networkObserver = IMNetWorkStatusObserver(context)
        mSpace = IMContextSpace(
            ak = ak,
            env = config
        )
        val shareDbPath =
            getDbPath(
                ak,
                config.env.value,
                filename = "share.db"
            )
        val userDbPath =
            getDbPath(
                ak,
                config.env.value,
                filename = "dummy"
            )
        val userDbQueue = DBQueue("User_Db", IMSdkDefaultUserDbQueueClosure(userDbPath, this))
        val ftsDbPath =
            getDbPath(
                ak,
                config.env.value,
                filename = "dummy_fts"
            )
        val ftsDbQueue = DBQueue("Fts_Db", IMSdkDefaultFtsDbQueueClosure(ftsDbPath))
        // 初始化共享数据库
        shareQueue = DBQueue<InnerIMShareDataBase>("Share_Db") {
            DataBaseManager.init(
                context,
                InnerIMShareDataBase::class.java,
                shareDbPath
            )
        }
        imContext = IMSDKContext(
            space = mSpace,
            userDbQueue,
            shareQueue
        ).apply {
            this.ftsDbQueue = ftsDbQueue
        }

        // init nf
        val nf = IMNetFactory()
        val nets = nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        // 添加公共 Header
        val deviceUUID = config.deviceId

        val host: String
        if (config.apiHost.isNotBlank()) {
            host = config.apiHost
            client = if (config.isOpenTLS) {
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
            streamClientDelegate = XpHttpStreamClient(
                client
            )
            nets.setStreamClient(
                streamClientDelegate
            )
        } else {
            host = config.shortApiHost
        }

        nets.setHost(host)
        nets.setHeaderCallback(IMRequestHeadersCallbackImpl(ak, deviceUUID))

        imContext.nf = nf


        scope.launch(Dispatchers.IO) {
            IMLoginLogic.getInstance().initLog(this@IMSdk)
            IMMessageBrowseLogic.getInstance().init(imContext)

            launch(block = IMSdkClosure2x1(this@IMSdk))
        }
        timeTask = object : TimerTask(){
            override fun run() {
                scope.launch(Dispatchers.IO, block = IMSdkRunClosure3x1(this@IMSdk))
            }
        }

    }

    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>,
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space,
        userDbQueue = userDBQueue,
        shareDbQueue = shareDBQueue
    ) {
        fun setUserConnRequestTime(time: Long){
            space.cache["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime(): Long? {
            val time = space.cache["request_user_conn_time"]
            return if (time is Long) time else null
        }
    }
}
