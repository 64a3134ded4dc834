/*
 * Renders a chat list cell for attachment messages: type 2 shows a sized picture thumbnail with
 * upload and download overlays, and type 5 shows a file item. A full onBind stores the message in
 * currentMessage, registers a download listener for its mid, and then routes through
 * handleAttachment to handlerPicture or handlerFile, which hide the other layout. A payload onBind
 * later patches only the status or time of the same message, and it does nothing if the mid
 * differs from currentMessage. The download listener and the click closures read currentMessage,
 * so it must be set before they run.
 */
package com.im.sdk.view.message.cellview

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.db.dao.IMFileDownloadDbManager
import com.im.sdk.db.event.IMMessageFileDownloadEvent
import com.im.sdk.id.ChatId
import com.im.sdk.id.IMFileDownloadId
import com.im.sdk.logic.content.IMAttachment
import com.im.sdk.view.ChatView
import com.im.sdk.view.downview.IMImageCellMessageDownCellView
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.loadResourceInside
import com.im.sdk.view.ext.visible
import com.im.sdk.view.image.IMImageView
import com.im.sdk.view.mediapreview.ext.getObjectId
import com.im.sdk.view.message.widget.IMMessageFileItemView
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.updateview.IMImageCellMessageUpdateCellView
import com.im.sdk.view.vo.IMConversationVo
import com.im.sdk.view.vo.IMMessageVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMAttachmentMessageCellView(
    view: View,
    val vo: IMConversationVo?,
    imContext: IMSdk.IMSDKContext,
    val oss: OSS?,
    delegate: ChatView.ChatDelegate?,
    var mediaPreviewDelegate: ChatView.MediaPreviewDelegate? = null,
    userDelegate: IMSdk.IMDelegate? = null,
    uiSetting: IMUiSetting = IMUiSetting()
) :
    IMMessageCellView(view, oss, imContext, delegate, userDelegate, uiSetting) {
    /**
     * Holds the picture layout. The file-layout stub is hidden when a picture binds, and this one
     * is hidden when a file binds.
     */
    private var imageViewStub: Stub<ConstraintLayout>? = null
    private var mIMMessageFileItemViewStub: Stub<IMMessageFileItemView>?
    private val dimensionPixelSize = 10f.dpToPx().toFloat()
    /**
     * Message from the last full bind. It is used by the payload path to reject stale updates and
     * by the download listener to find the thumbnail path.
     */
    internal var currentMessage: IMMessageVo? = null
    /**
     * Download-event registration for the bound message. At most one is kept, and it is replaced
     * on every full bind.
     */
    private var fileEventCenter: EventCenter<IMMessageFileDownloadEvent>? = null

    init {
        imageViewStub = Stub(itemView.findViewById(R.id.imMessageAttachmentPictureViewStub))
        mIMMessageFileItemViewStub =
            Stub(itemView.findViewById(R.id.imMessageAttachmentFileViewStub))
        // The long-click listeners look up the item at click time through bindingAdapterPosition,
        // not the message captured at bind, so a recycled cell reports its current row.
        imageViewStub?.get()?.setOnLongClickListener {
            val imMessageVo=currentAdapter.getItem(bindingAdapterPosition) as IMMessageVo
            onItemViewClick(it,bindingAdapterPosition,imMessageVo,true)
            return@setOnLongClickListener true
        }
        mIMMessageFileItemViewStub?.get()?.setOnLongClickListener {
            val imMessageVo=currentAdapter.getItem(bindingAdapterPosition) as IMMessageVo
            onItemViewClick(it,bindingAdapterPosition,imMessageVo,true)
            return@setOnLongClickListener true
        }
    }

    /**
     * 绑定文件下载的回调
     * @param mid String
     */
    private fun addResourceStatusCallback(mid: String) {
        // Cache directory prefix that is stripped from the thumbnail path to form the object id.
        val fileCachePath = FileCacheServerImpl.INSTANCE.fileCacheDirectory
        // Drops the previous registration first so a recycled cell does not keep reacting to the
        // downloads of its old message.
        clearFileEventCenter()
        // The listener is tied to the hosting context, which must be a LifecycleOwner or the cast
        // throws.
        fileEventCenter = IMFileDownloadDbManager.addFileDownloadCallback(
            context as LifecycleOwner,
            object :
                IMMessageFileDownloadEvent.IMMessageFileDownloadListener {
                override fun onIMMessageFileDownloadUpdate(eventData: IMMessageFileDownloadEvent.EventData?) {
                    // Object id is the thumbnail path with the cache directory removed, for
                    // example "/cache/a/b.jpg" with cache "/cache" gives "/a/b.jpg". A null path
                    // gives "".
                    val replace = currentMessage?.imAttachment?.smallThumbFilePath?.replace(fileCachePath, "") ?: ""
                    val objectId: String = replace
                    IMFileDownloadId.create(mid, objectId)
                    // Every event id that contains the mid starts a separate status query, so two
                    // matching ids launch two queries.
                    eventData?.ids?.forEach {
                        if(it.contains(mid)){
                            getResourceStatus(mid, objectId)
                        }
                    }
                }
            })
    }

    /**
     * Runs the status check off the main thread in the host lifecycle scope, so it is cancelled
     * along with the host.
     */
    private fun getResourceStatus(
        mid: String,
        objectId: String
    ) {
         (context as LifecycleOwner).lifecycleScope.launch(
             Dispatchers.IO,
             block = IMAttachmentMessageCellViewGetResourceStatusClosure(mid, objectId, this)
         )
    }

    /**
     * Both calls run before the field is nulled, so later clears are no-ops.
     */
    private fun clearFileEventCenter() {
        fileEventCenter?.onDestroy()
        fileEventCenter?.removeCallback()
        fileEventCenter = null
    }

    /**
     * Partial rebind for payload updates. The base bind always runs, and then only the first
     * payload is read and only if it is a Bundle.
     */
    override fun onBind(imMessage: IMMessageVo, position: Int, payloads: List<Any>) {
        super.onBind(imMessage, position, payloads)
        if (payloads.isEmpty()) {
            return
        }
        // A payload that arrives for a different message than the one last fully bound is ignored,
        // which prevents patching a recycled cell with stale data.
        if (imMessage.mid != currentMessage?.mid) {
            return
        }
        val payload = payloads[0]
        if (payload !is Bundle) {
            return
        }
        val bundle = payload as Bundle
        for (key in bundle.keySet()) {
            when (key) {
                "MessageStatus" -> {
                    // A missing key reads as 0.
                    val messageStatus = payload.getInt("MessageStatus", 0)
                    setMessageStatus(
                        messageStatus,
                        ChatId.isSingle(imMessage.onlyTwo),
                        imMessage
                    )
                    // Status is written to both the stored message and the incoming one so later
                    // reads from either agree.
                    currentMessage?.status = messageStatus
                    val updateTransfer =
                        imageViewStub?.get()
                            ?.findViewById<IMImageCellMessageUpdateCellView>(
                                R.id.updateTransfer
                            )
                    val downTransfer =
                        imageViewStub?.get()
                            ?.findViewById<IMImageCellMessageDownCellView>(
                                R.id.downTransfer
                            )
                    // While sending, the upload overlay shows and the download overlay hides. Any
                    // other status reverses this, the same rule handlerPicture applies on full
                    // bind.
                    if (messageStatus == IMMessageStatus.Sending.value()) {
                        updateTransfer?.visible()
                        downTransfer?.gone()
                    } else {
                        updateTransfer?.gone()
                        downTransfer?.show()
                    }
                    imMessage.status = messageStatus
                    // The file item is rebound with the new status even for picture messages,
                    // whose file view is hidden.
                    mIMMessageFileItemViewStub?.get()?.bindData(imMessage,imContext,oss,uiSetting)
                    updateMessageStatus(messageStatus)
                }

                "SendTime" -> {
                    val sendTime = payload.getLong("SendTime", 0L)
                    setSendTime(sendTime)
                }
            }
        }
    }

    /**
     * Picks the status indicator from the picture layout for type 2 and from the file layout
     * otherwise. It returns quietly if that view is missing or is not an IMMessageSendingView.
     */
    private fun setMessageStatus(status: Int, isSingle: Boolean, message: IMMessageVo?) {
        val view = if (message?.messageType == 2) {
            imageViewStub?.get()
                ?.getViewById(R.id.messageStatusImg)
        } else {
            mIMMessageFileItemViewStub?.get()?.getViewById(R.id.messageStatusImg)
        }
        if (view !is IMMessageSendingView) {
            return
        }
        // Only outgoing messages show a status. Incoming ones and a null message hide it.
        if (message != null && message.isOutMessage) {
            view.visible()
            if (message.messageType == 2) {
                view.showMessageStatus(status, isSingle, true)
            } else {
                view.showMessageStatusConversation(status, isSingle)
            }
        } else {
            view.gone()
        }
    }

    /**
     * The argument is always saved as createTime, but the displayed time is createTime only for
     * outgoing messages. Incoming messages display sendTime, so the argument then changes only the
     * stored field.
     */
    private fun setSendTime(sendTime: Long) {
        currentMessage?.createTime = sendTime
        val view = if (currentMessage?.messageType == 2) {
            imageViewStub?.get()?.getViewById(R.id.messageTimeTv)
        } else {
            mIMMessageFileItemViewStub?.get()?.getViewById(R.id.messageTimeTv)
        }
        val dateLong = if(currentMessage?.isOutMessage==true){
            currentMessage?.createTime?:0L
        }else{
            currentMessage?.sendTime?:0L
        }
        val dateString = IMChatTime.getChatTimeSpanString(
            dateLong,currentMessage?.displayTime
        )
        if (view is TextView) {
            view.text = dateString
        }
        // Picture messages draw the time over the image, so they take the theme's media time
        // color. File messages keep their default color.
        if (currentMessage?.messageType == 2) {
            if (view is TextView) {
                view.setTextColor(IMThemeUtils.getInstance().colorModel.chatDetailMediaTimeColor)//适配主题
            }
        }
    }

    /**
     * Full bind: sets currentMessage first, because addResourceStatusCallback's listener and the
     * click closures read it.
     */
    override fun onBind(message: IMMessageVo, position: Int) {
        super.onBind(message, position)
        currentMessage = message
        // Both backgrounds are reset on every bind regardless of type, since the cell may be
        // reused.
        mIMMessageFileItemViewStub?.get()?.setBackgroundResource(R.drawable.message_item_received_bg_drawable_10)
        val bgMediaMessageOutLine = DrawableUtils.bgMediaMessageOutLine(
            IMThemeUtils.getInstance().colorModel.chatDetailMediaInnerBorderColor,
            IMThemeUtils.getInstance().colorModel.chatDetailMediaOuterBorderColor
        )
        imageViewStub?.get()?.background =
            bgMediaMessageOutLine
        val backgroundColor = if (message.isOutMessage) {
            IMThemeUtils.getInstance().colorModel.chatDetailMeTextFrameColor
        } else {
            IMThemeUtils.getInstance().colorModel.chatDetailReceiveTextFrameColor
        }
        // The container fill is transparent, and only the border takes the side-dependent frame
        // color.
        this.messageContainerView?.setMessageBackgroundColor(
            Color.TRANSPARENT,
            borderColor = backgroundColor
        )
        // A null mid registers with "", and then every event id contains it.
        val mid = message.mid ?: ""
        addResourceStatusCallback(mid)
        handleAttachment(message)
    }

    /**
     * Only types 2 and 5 draw anything. A null attachment or any other type leaves the layouts as
     * the previous bind set them.
     */
    internal fun handleAttachment(message: IMMessageVo) {
        message.imAttachment?.let { imAttachment ->
            when (message.messageType) {
                2 -> {
                    handlerPicture(
                        message.mid,
                        imAttachment,
                        message.isOutMessage,
                        message.status,
                        message.chatId
                    )
                }

                5 -> {
                    handlerFile(message)
                }
            }
        }
    }

    private fun handlerPicture(
        mid: String?,
        imAttachment: IMAttachment,
        isOutMessage: Boolean,
        messageStatus: Int,
        chatId: String?
    ) {
        Log.e("TAG", "handlerPicture: "+chatId )
        // The file view is hidden only if it was already resolved.
        if (mIMMessageFileItemViewStub?.resolved()!!) {
            mIMMessageFileItemViewStub?.get()?.gone()
        }
        imageViewStub?.get()?.visible()
        val url = imAttachment.smallThumbFilePath
        // Outgoing pictures may be wider: the screen width minus 68dp, against 116dp for incoming
        // ones.
        val imageMaxWidth = if (isOutMessage) {
            ScreenUtils.getScreenWidth() - 68f.dpToPx()
        } else {
            ScreenUtils.getScreenWidth() - 116f.dpToPx()
        }
        val errorHolder = R.drawable.message_item_received_bg_drawable_10
        imageViewStub?.get()?.getViewById(R.id.messageAttachmentImageView)?.background =
            DrawableUtils.bgMediaMessageOutLine(
                IMThemeUtils.getInstance().colorModel.chatDetailMediaInnerBorderColor,
                IMThemeUtils.getInstance().colorModel.chatDetailMediaOuterBorderColor
            )
        val icThumb = imageViewStub?.get()?.getViewById(R.id.messageAttachmentImage) as IMImageView
        ViewCompat.setTransitionName(icThumb, mid)
        // Missing dimensions become 0 before ImThumbUtils picks the thumbnail size.
        var width = imAttachment.width?.toInt() ?: 0
        var height = imAttachment.height?.toInt() ?: 0
        val (thumbWidth,thumbHeight) = ImThumbUtils.getImgThumb(width,height)
        // The thumbnail size is scaled by 120dp per 240 units, multiplying before the integer
        // division. For example, a 240x180 thumbnail becomes 120dp by 90dp in pixels.
        width = thumbWidth.toInt()*120f.dpToPx()/240
        height = thumbHeight.toInt()*120f.dpToPx()/240
        // An over-wide picture shrinks proportionally, with integer truncation. For example, width
        // 1200, height 600 and max 900 give height 450 and width 900. A max of 0 skips the clamp.
        if (imageMaxWidth != 0 && width > imageMaxWidth) {
            height = height * imageMaxWidth / width
            width = imageMaxWidth
        }
        imageViewStub?.get()?.layoutParams?.width = width
        imageViewStub?.get()?.layoutParams?.height = height
        // The inner image is 1dp smaller than its frame so the outline drawn on the frame stays
        // visible.
        icThumb.layoutParams.width = width-1f.dpToPx()
        icThumb.layoutParams.height = height-1f.dpToPx()

        // The outer item is fixed to the picture size, so handlerFile must reset it to
        // wrap_content when the cell is reused for a file.
        val layoutParams = itemView.findViewById<FrameLayout>(R.id.imMessageItemView).layoutParams
        layoutParams?.height = height
        layoutParams?.width = width
        // Load size passed to overrideSize: the laid-out size after any clamping.
        val picWidth = width
        val picHeight = height
        if (!url.isNullOrBlank()) {
                // The load request carries the mid as its resource id and the original dimensions
                // alongside the display size.
                icThumb.load(url)
                    .setResourcesId(mid?:"")
                    .overrideSize(picWidth, picHeight)
                    .quality(998, 1)
                    .style(
                        ShapeAppearanceModel.builder()
                            .setAllCorners(RoundedCornerTreatment())
                            .setTopLeftCornerSize(dimensionPixelSize)
                            .setBottomRightCornerSize(dimensionPixelSize)
                            .setBottomLeftCornerSize(dimensionPixelSize)
                            .setTopRightCornerSize(dimensionPixelSize)
                            .build()
                    )
                    .errorHolder(errorHolder)
                    .originSize(imAttachment.width?.toInt() ?: 0, imAttachment.height?.toInt() ?: 0)
                    .defaultStrategy(
                        imAttachment.bucketId,
                        imAttachment.width?.toInt(),
                        imAttachment.height?.toInt()
                    )
                    .showImage(oss,imContext)
        } else {
            // With no thumbnail path, a fixed 130dp by 80dp frame shows the failure icon instead.
            imageViewStub?.get()?.layoutParams?.width = 130f.dpToPx()
            imageViewStub?.get()?.layoutParams?.height = 80f.dpToPx()
            icThumb.layoutParams.width = 130f.dpToPx()
            icThumb.layoutParams.height = 80f.dpToPx()
            imageViewStub?.get()?.setBackgroundResource(errorHolder)
            icThumb.loadResourceInside(R.drawable.ic_chat_img_failed)
        }
        // Time and status are refreshed from currentMessage, which onBind has set to this message.
        this.setSendTime(currentMessage?.createTime ?: 0)
        this.setMessageStatus(
            messageStatus,
            ChatId.isSingle(currentMessage?.onlyTwo),
            currentMessage
        )
        val downTransfer =
            imageViewStub?.get()?.findViewById<IMImageCellMessageDownCellView>(
                R.id.downTransfer
            )
        // The download overlay derives its object id from the thumbnail path, and missing values
        // are passed as "".
        downTransfer?.initData(
            imContext,
            oss,
            (url?:"").getObjectId(),
            url?:"",
            mid?:""
        )
        val updateTransfer =
            imageViewStub?.get()?.findViewById<IMImageCellMessageUpdateCellView>(
                R.id.updateTransfer
            )
        // The upload overlay is named from the attachment's objectId and fileFormat joined by a
        // dot.
        updateTransfer?.initData(
            url?:"",
            imAttachment.objectId + "." + imAttachment.fileFormat
        )
        if (messageStatus != IMMessageStatus.Sending.value()) {
            updateTransfer?.gone()
            downTransfer?.show()
        } else {
            updateTransfer?.visible()
            downTransfer?.gone()
        }
        // The click handler gets 400L and this cell, so it reads the message from currentMessage
        // when clicked.
        imageViewStub?.get()?.setOnClickListener(IMAttachmentMessageCellViewHandlerPictureInlinedClickDefaultClosure(400L, this))
    }

    /**
     * Restores wrap_content on the outer item, which a previous picture bind may have fixed to the
     * picture size.
     */
    private fun handlerFile(message: IMMessageVo) {
        val layoutParams = itemView.findViewById<FrameLayout>(R.id.imMessageItemView).layoutParams
        layoutParams?.height = FrameLayout.LayoutParams.WRAP_CONTENT
        layoutParams?.width = FrameLayout.LayoutParams.WRAP_CONTENT
        // The picture layout is hidden only if it was already resolved.
        if (imageViewStub?.resolved()!!) {
            imageViewStub?.get()?.gone()
        }
        mIMMessageFileItemViewStub?.get()?.visible()
        mIMMessageFileItemViewStub?.get()?.bindData(message,imContext,oss,uiSetting)
        // Status comes from the message passed in, while the time comes from currentMessage. These
        // match because onBind sets currentMessage before this call.
        this.setSendTime(currentMessage?.createTime ?: 0L)
        this.setMessageStatus(
            message.status,
            ChatId.isSingle(message.onlyTwo),
            currentMessage
        )
        // Unlike the picture click, this click handler also receives the message that was bound.
        mIMMessageFileItemViewStub?.get()
            ?.setOnClickListener(
                IMAttachmentMessageCellViewHandlerFileInlinedClickDefaultClosure(
                    400L,
                    message,
                    this
                )
            )
    }

    /**
     * Highlights the cell only when a message with an attachment is bound. Pictures tint the
     * foreground, and files tint the background with a color that depends on the message
     * direction.
     */
    override fun itemViewMaskAnimated() {
        super.itemViewMaskAnimated()
        currentMessage?:return
        currentMessage?.imAttachment?:return
        when (currentMessage?.messageType) {
            2 -> {
                itemViewMaskAnimateForeground(
                    IMThemeUtils.getInstance().colorModel.chatReplyLocationPictureBg
                )
            }
            5 -> {
                itemViewMaskAnimateBackground(
                    if (currentMessage?.isOutMessage==true){
                        IMThemeUtils.getInstance().colorModel.chatReplyLocationSendFileBg
                    }else{
                        IMThemeUtils.getInstance().colorModel.chatReplyLocationReceiveFileBg
                    }
                )
            }
        }
    }
}
