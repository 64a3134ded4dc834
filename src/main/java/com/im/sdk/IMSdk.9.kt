package com.im.sdk

import android.app.Application
import android.net.Uri
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.im.common.IMConfig
import com.im.common.IMContext
import com.im.common.IMContextSpace
import com.im.common.db.DBQueue
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.config.IMSdkError
import com.im.sdk.config.MessageSendError
import com.im.sdk.db.InnerIMDataBase
import com.im.sdk.db.InnerIMShareDataBase
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.event.IMChatViewItemAnimatorMessageEvent
import com.im.sdk.id.ChatId
import com.im.sdk.id.MessageId
import com.im.sdk.logic.extensions.globalIO
import com.im.sdk.logic.manager.IMMessageManager

// Message sending, retraction and deletion entry points of IMSdk, plus the
// context class they use. These members used here are declared in other parts
// of the class:
//   internal val imDelegate: IMDelegate?
//   internal val imContext: IMSDKContext
//   internal val mOss: OSS
//   internal val imUiSetting: IMUiSetting
//   fun handleSendMessageError(result: ResponseResult<SendMessageResponse>)
//   interface IMDelegate
class IMSdk private constructor(
    private val context: Application,
    internal var ak: String,
    private var config: IMConfig,
) {

    companion object {

        @JvmName("getInstance")
        fun getInstance(context: Application, ak: String, config: IMConfig): IMSdk {
            return IMSdk(context, ak, config)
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
            IMChatViewItemAnimatorMessageEvent.send()
            nc.post(Unit)

            val chatId = ChatId.create(aChatId, ak)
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
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(error = IMSdkError.TOKEN_EXPIRE.value)
                return@globalIO
            }
            if (amids.isNullOrEmpty()) return@globalIO
            val mids = amids.map { MessageId.create(it, ak) }.toMutableSet()
            if (mids.isEmpty()) return@globalIO
            val meUid = getShareUserId(imContext)
            val list = IMMessageManager.getInstance().queryMessagesByMids(mids, imContext)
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
            val chatId = result[0].chatId
            val resource =
                IMMessageManager.getInstance().retractMessagesByMids(
                    chatId = chatId,
                    mids = retractMids,
                    mOss = mOss,
                    imContext = imContext,
                )
            if (resource is ResponseResult.Success) {
                ToastUtils.showShort(R.string.string_moment_delete_success)
            }
        }
    }

    /**
     * deleteMessages 删除消息
     */

    fun deleteMessages(amids: List<String>?) {
        globalIO {
            val uid = getShareUserId(imContext)
            if (uid.isEmpty()) {
                imDelegate?.onError(error = IMSdkError.TOKEN_EXPIRE.value)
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

    class IMSDKContext(
        space: IMContextSpace,
        userDBQueue: DBQueue<InnerIMDataBase>,
        shareDBQueue: DBQueue<InnerIMShareDataBase>,
    ) : IMContext<InnerIMDataBase, InnerIMShareDataBase>(
        space = space,
        userDBQueue = userDBQueue,
        shareDBQueue = shareDBQueue,
    ) {

        fun setUserConnRequestTime(time: Long) {
            space.cache["request_user_conn_time"] = time
        }

        fun getUserConnRequestTime() =
            space.cache["request_user_conn_time"] as? Long ?: null
    }

}
