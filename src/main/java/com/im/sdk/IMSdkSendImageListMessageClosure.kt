/*
 * Sends a batch of images to a chat as a suspending action run against the sdk. It requires a
 * stored user id, keeps only files whose length is above zero and below the configured image
 * maximum, and reports an error when every image is dropped or only some are. It then posts a chat
 * animation event and launches one IMSdkSendImageListMessageClosure1x1x1 per kept image on the sdk
 * scope, all sharing one ChatId.
 */
package com.im.sdk

import com.blankj.utilcode.util.FileUtils
import com.im.common.net.ResponseResult
import com.im.common.net.exception.IMException
import com.im.sdk.config.MessageSendError
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.event.IMChatViewItemAnimatorMessageEvent
import com.im.sdk.dto.IMImageMessageInfo
import com.im.sdk.id.ChatId
import kotlinx.coroutines.launch

internal class IMSdkSendImageListMessageClosure(
    private val imageList: List<IMImageMessageInfo>,
    private val sdk: IMSdk,
    private val aChatId: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(sdk) {
            // An empty list returns quietly, with no error reported and no event posted.
            if (imageList.isEmpty()) {
                return
            }
            val myUserId = getShareUserId(imContext)
            // An empty user id is reported as the TOKEN_EXPIRE error, using its ordinal as the
            // code.
            if (myUserId.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.TOKEN_EXPIRE.ordinal)))
                return
            }
            // Keep only images whose file size is above zero and below the configured limit
            val mRealImageList = imageList.filter {
                val size = FileUtils.getLength(it.path)
                size < imUiSetting.fileMessageCheckSize.getImageMessageMaxSize() && size > 0
            }.toMutableList()

            if (mRealImageList.isEmpty()) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.IMAGE_EXCEED_LIMIT_SIZE.ordinal)))
                return
            }
            // With 3 images and 1 too large, 2 < 3, so one error is reported but the other 2 are
            // still sent.
            val showErrorToast = mRealImageList.size < imageList.size
            if (showErrorToast) {
                handleSendMessageError(ResponseResult.Failure(IMException(MessageSendError.IMAGE_EXCEED_LIMIT_SIZE.ordinal)))
            }

            if (mRealImageList.size > 1) {
                imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send(false))
            } else {
                imContext.nc.post(IMChatViewItemAnimatorMessageEvent.send())
            }
            val chatId = ChatId.create(aChatId, ak)
            mRealImageList.forEach {
                // The launches are not awaited, so invoke returns before any image is sent.
                scope.launch(block = IMSdkSendImageListMessageClosure1x1x1(it, sdk, aChatId, chatId))
            }
        }
    }
}
