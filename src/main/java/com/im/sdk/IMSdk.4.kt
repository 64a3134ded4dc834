package com.im.sdk

import android.app.Application
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.dto.IMAvatar
import com.im.sdk.dto.IMConversationAvatarInfo
import com.im.sdk.dto.IMConversationNameInfo
import com.im.sdk.dto.IMConversationUserInfo
import com.im.sdk.dto.IMUserAvatarInfo
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.logic.manager.IMGroupMemberManager
import com.im.sdk.logic.manager.IMUserManager
import kotlin.jvm.JvmName

class IMSdk private constructor(private val context: Application,
                               private var ak:String,
                               private var config: IMConfig) {

    companion object {
        @JvmName("getInstance")
        fun getInstance(context: Application, ak:String, config: IMConfig):IMSdk = IMSdk(context,ak,config)
    }

    /**
     * 获取ak
     */
    internal fun getAk():String = ak

    /**
     * 获取Application上下文
     */
    fun getApplicationContext() = context

    /**
     * 设置用户头像信息
     */
    fun setUserAvatarInfo(userAvatarInfos:List<IMUserAvatarInfo>){
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            IMUserManager.setUserAvatarInfo(userAvatarInfos,ak,mOss,imContext)
        }
    }

    /**
     * 设置会话成员用户
     */
    fun setConversationUserinfo(userInfos:List<IMConversationUserInfo>){
        globalIO {
            val userId = getShareUserId(imContext)
            if (userId.isEmpty()) {
                imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            IMGroupMemberManager.getInstance1().insertOrUpdateGroupMember(userInfos,imContext)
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
            val result = arrayListOf<IMConversationAvatarInfo>()
            result.add(
                IMConversationAvatarInfo(
                    aChatId = aChatId,
                    avatarBean = avatarInfo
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
        this.imDelegate = imDelegate
    }

    interface IMDelegate{
        fun onConnect();//连接成功
        fun onDisconnect();//连接断开
        fun onError(errorCode:Int)
    }

    /**
     * DBoperate
     */
    class IMSDKContext(space: IMContextSpace,
                       userDBQueue: DBQueue<InnerIMDataBase>,
                       shareDBQueue: DBQueue<InnerIMShareDataBase>,
                       ) : IMContext<InnerIMDataBase,InnerIMShareDataBase>(
        space = space,
        userDBQueue = userDBQueue,
        shareDBQueue = shareDBQueue){

        /**
         * 设置用户连接请求时间
         */
        fun setUserConnRequestTime(time:Long){
            space.cache["request_user_conn_time"] = time
        }

        /**
         * 获取用户连接请求时间
         */
        fun getUserConnRequestTime(): Long? {
            return space.cache["request_user_conn_time"] as? Long?
        }

    }
}
