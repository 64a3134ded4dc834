package com.im.sdk

import android.app.Application
import android.util.Log
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.sdk.config.IMSdkError
import com.im.sdk.config.LoginError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.upgrade.IMDataBaseUpgradeLogic
import com.im.sdk.dto.IMUserNameInfo
import com.im.sdk.dto.IMUserinfo
import com.im.sdk.logic.IMLoginLogic
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMUserManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class IMSdk {

    /**
     * 各组件上下文
     */
    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space,
        dbQueue = userDBQueue,
        shareDbQueue = shareDBQueue
    ) {

        fun getUserConnRequestTime() = space.cache["request_user_connection_info_time"] as? Long

        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_conn_time"] = time
        }
    }

    companion object {

        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk {
            return IMSdk(context, ak, config)
        }
    }


    private val context: Application

    private val TAG = IMSdk::class.java.simpleName

    internal var imDelegate: IMDelegate? = null

    private var mAuthCode: String

    private var mAuid: String

    internal var imContext: IMSDKContext

    @Volatile
    private var isInitFinish = false

    private val initUserMutex = Mutex()


    internal suspend fun initUserSdk(auid: String) {
        Log.d(TAG, "initUserSdk() called start")
        if (mAuid.isNotBlank() && mAuid != auid) {
            mAuid = auid
            loginOut()
            imDelegate?.authCodeExpire(auid, LoginError.AUID_NOT_MATCH)
            return
        }
        initUserMutex.withLock {
            Log.d(TAG, "initUserSdk() called start")
            mAuid = auid
            if (isInitFinish) return
            Log.d(TAG, "initUserSdk() called getShareUserId start")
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
                isInitFinish = true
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
        globalIO {
            val loginUid = imContext.getShareUserId()
            if (loginUid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            IMUserManager.setUserinfo(userInfos, ak, mOss, imContext)
        }
    }

    fun setUserNameInfo(userNameInfos: List<IMUserNameInfo>) {
        globalIO {
            val loginUid = imContext.getShareUserId()
            if (loginUid.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            IMUserManager.setUserNameInfo(userNameInfos, ak, imContext)
        }
    }


}
