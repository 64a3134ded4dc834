/*
 * RecyclerView cell for a video message: it shows the cover image sized from the attachment's
 * dimensions, the duration badge, the send time and the delivery status. While the message is
 * Sending, it shows the upload progress view; otherwise it shows the download view. A full bind
 * resets the transfer listeners and recomputes all of this state. A payload bind only reapplies
 * status or send time from a Bundle, and only when the message id still matches the bound message.
 * The download and upload views report success through listeners that reload the cover or reveal
 * the play icon.
 */
package com.im.sdk.view.message.cellview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.im.common.oss.OSS
import com.im.common.oss.bucket.image.parse.ImageUrlParse
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.db.constant.IMMessageStatus
import com.im.sdk.id.ChatId
import com.im.sdk.view.ChatView
import com.im.sdk.view.downview.IMVideoCellMessageDownCellView
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.image.IMImageView
import com.im.sdk.view.listener.OnDownloadListener
import com.im.sdk.view.listener.OnUpdateStatusListener
import com.im.sdk.view.mediapreview.ext.getObjectId
import com.im.sdk.view.message.widget.IMMessageSendingView
import com.im.sdk.view.theme.DrawableUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.time.IMDateUtils
import com.im.sdk.view.updateview.IMVideoCellMessageUpdateCellView
import com.im.sdk.view.vo.IMMessageVo

/**
 * The constructor arguments go straight to the base cell; oss is kept as a property because the
 * transfer listeners and image loading reuse it after construction.
 */
class ImVideoIMMessageCellView(
  view: View,
  imContext: IMSdk.IMSDKContext,
   val oss: OSS?,
  userDelegate: IMSdk.IMDelegate? = null,
  delegate: ChatView.ChatDelegate? = null,
        uiSetting: IMUiSetting = IMUiSetting()

) : IMMessageCellView(view, oss, imContext, delegate
  , userDelegate, uiSetting) {

    //固定角
  private val dimensionPixelSize = dpToPx(10.0f).toFloat()
  /**
   * This is the local cache path of the video file, the cache directory plus videoObjectId,
   * recomputed on every full bind.
   */
  private var filePath = ""
  private var currentCoverPath = ""
  private var posterObjectId = ""
  private var videoObjectId = ""
  /**
   * This is the message from the latest full bind; the payload bind compares its mid and
   * setSendTime reads and writes its times.
   */
  private var currentMessage: IMMessageVo? = null
  private var onDownloadListener: OnDownloadListener? = null
  private var onUpdateStatusListener: OnUpdateStatusListener? = null
  private var downTransferView: IMVideoCellMessageDownCellView? = null
  private var updateTransferView: IMVideoCellMessageUpdateCellView? = null

  init {
    // The long-click handler reads the item from the adapter at click time, so it reflects the
    // current position rather than the message present when the holder was created.
    itemView.findViewById<IMImageView>(R.id.imMessageAttachmentVideoImg)?.let {
      it.setOnLongClickListener { v ->
        val message = getCurrentAdapter().getItem(adapterPosition) as IMMessageVo
        onItemViewClick(v, adapterPosition, message, true)
        return@setOnLongClickListener true
      }
    }

    // Either transfer view may be absent from the layout, so every later use goes through a
    // null-safe call.
    downTransferView = itemView.findViewById(R.id.downTransferView)
    updateTransferView = itemView.findViewById(R.id.updateTransferView)

  }

  /**
   * Nothing is attached when the view is missing or already has a listener; the listener object is
   * created lazily so repeated calls within one bind reuse it.
   */
  private fun addOnDownloadListener() {
    if (downTransferView == null) return
    if (downTransferView?.isHaveStatusListener() == true) return
    if (onDownloadListener == null) {
      onDownloadListener = object : OnDownloadListener() {
        override fun onSucceedCallBack() {
          super.onSucceedCallBack()
          try {
            // When a download succeeds, the cover is reloaded with the request already configured
            // by loadImage, so that configuration must have run first; any exception during the
            // reload is caught and dropped.
            val imgView = itemView.findViewById<IMImageView>(R.id.imMessageAttachmentVideoImg)
            imgView.showImage(oss, imContext)
          } catch (e: Exception) {

          }
        }
      }
    }
    downTransferView?.addStatusListener(onDownloadListener)
  }

  /**
   * This mirrors addOnDownloadListener for the upload view; a successful upload only makes the
   * play icon visible.
   */
  private fun addOnUpdateStatusListener() {
    if (updateTransferView == null) return
    if (updateTransferView?.isHaveStatusListener() == true) return
    if (onUpdateStatusListener == null) {
      onUpdateStatusListener = object : OnUpdateStatusListener() {
        override fun onSucceedCallBack() {
          super.onSucceedCallBack()
          itemView.findViewById<View>(R.id.ivAttachmentVideoPlay).visible()
        }
      }
    }

    updateTransferView?.addStatusListener(onUpdateStatusListener)
  }

  @SuppressLint("SetTextI18n")
  override fun onBind(message: IMMessageVo, position: Int) {
    super.onBind(message, position)
    currentMessage = message
    // The fields are cleared and the old listeners removed before re-adding them. Without the
    // removal, isHaveStatusListener would report true and the new listeners for this message would
    // be skipped.
    this.onDownloadListener = null
    this.onUpdateStatusListener = null
    downTransferView?.removeStatusListener()
    updateTransferView?.removeStatusListener()
    addOnDownloadListener()
    addOnUpdateStatusListener()
    val drawableLineLayerDrawable = DrawableUtils.bgMediaMessageOutLine(
        IMThemeUtils.getInstance().colorModel.chatDetailMediaInnerBorderColor,
        IMThemeUtils.getInstance().colorModel.chatDetailMediaOuterBorderColor
    )
    itemView.findViewById<View>(R.id.imMessageItemView).background =
      drawableLineLayerDrawable
    itemView.findViewById<TextView>(R.id.messageTimeTv)?.let {
      it.setTextColor(IMThemeUtils.getInstance().colorModel.chatDetailMeTimeColor)
    }
    itemView.findViewById<View>(R.id.imMessageAttachmentVideoImg)
      .setOnClickListener(ImVideoIMMessageCellViewOnBindInlinedClickDefaultClosure(400L, this, message))
    messageContainerView?.let {
      it.setMessageBackgroundColor(0, borderColor = IMThemeUtils.getInstance().colorModel.chatDetailMediaOuterBorderColor)
    }
    itemView.findViewById<IMImageView>(R.id.imMessageAttachmentVideoImg)
      .setBackgroundColor(Color.TRANSPARENT)
    messageContainerView?.showBottom(false)

    val attachment = message.imAttachment
    val tvDuration: TextView = itemView.findViewById(R.id.tvDuration)
    // The duration label is built from attachment.size and falls back to 0 when there is no
    // attachment.
    tvDuration.text = IMDateUtils.getVideoTimeString(attachment?.size ?: 0)
    val bgTime = DrawableUtils.drawableChatPicTimeBg(
            IMThemeUtils.getInstance().colorModel.chatDetailVideoTimeBgColor
    )
    itemView.findViewById<TextView>(R.id.tvDuration).setTextColor(
            IMThemeUtils.getInstance().colorModel.chatDetailVideoTimeTextColor
    )

    itemView.findViewById<View>(R.id.tvDurationBox).background = bgTime;
    // The id joins objectId and fileFormat with a dot; for example "abc" and "mp4" give "abc.mp4",
    // so filePath becomes the cache directory followed by "abc.mp4".
    videoObjectId = "${attachment?.objectId}.${attachment?.fileFormat}"
    currentCoverPath = attachment?.videoCover ?: ""
    // The poster id is the remote id parsed from the cover URL; it is empty when there is no cover
    // or the parse yields null.
    posterObjectId = ImageUrlParse.create(currentCoverPath)?.getRemoteId() ?: ""
    filePath = FileCacheServerImpl.INSTANCE.fileCacheDirectory + videoObjectId

    // The theme icons replace the layout's play and duration icons only when the theme supplies
    // them.
    IMThemeUtils.getInstance().colorModel.icVideoPlayIcon?.let {
      val ivAttachmentVideoPlay =
        itemView.findViewById<AppCompatImageView>(R.id.ivAttachmentVideoPlay)
      ivAttachmentVideoPlay?.setImageDrawable(it)
    }
    IMThemeUtils.getInstance().colorModel.icVideoSmallIcon?.let {
      val tvDurationIcon = itemView.findViewById<AppCompatImageView>(R.id.tvDurationIcon)
      tvDurationIcon?.setImageDrawable(it)
    }


    loadImage(message)
    setSendTime(message.createTime)
    setMessageStatus(message.status, ChatId.isSingle(message.onlyTwo), message)

    downTransferView?.initData(
      imContext,
      oss,
      message.imAttachment?.videoCover?.let { it.getObjectId() }
        ?: filePath.getObjectId(),
      message.imAttachment?.videoCover ?: filePath,
      message.mid ?: ""
    )
    videoObjectId = "${attachment?.objectId}.${attachment?.fileFormat}"
    updateTransferView?.initData(filePath, videoObjectId)
    // Only the Sending status shows the upload view; every other status hides it and shows the
    // download view instead.
    if (message.status == IMMessageStatus.Sending.value()) {
      updateTransferView?.visible()
      downTransferView?.gone()
    } else {
      updateTransferView?.gone()
      downTransferView?.show()
    }
  }

  /**
   * The maximum width is the screen width minus 68dp for outgoing messages and for one-to-one
   * incoming messages, and minus 116dp for incoming group messages.
   */
  private fun loadImage(message: IMMessageVo?) {
    if (message == null) {
      return
    }
    var maxWidth = 0
    var placeHolder = 0;
    if (message.isOutMessage) {
      maxWidth = ScreenUtils.getScreenWidth() - dpToPx(68f)
      placeHolder = R.drawable.message_item_of_location_sent_bg_drawable_10;
    } else {
      maxWidth = if (ChatId.isGroup(message.onlyTwo)) {
        ScreenUtils.getScreenWidth() - dpToPx(116f)
      } else {
        ScreenUtils.getScreenWidth() - dpToPx(68f)
      }
      placeHolder = R.drawable.message_item_received_bg_drawable_10;
    }
    val (w, h) = ImThumbUtils.getImgThumb(
      message.imAttachment?.width?.toInt() ?: 0,
      message.imAttachment?.height?.toInt() ?: 0
    )
    // The thumbnail size is scaled by 120dp per 240 units using integer math, multiplying before
    // dividing. For example, with dpToPx(120)=360, a 240x180 thumbnail gives 360x270.
    var imgWidth = dpToPx(120f)
    val imgHeight = dpToPx(120f)
    var waveContentWidth = w * imgWidth / 240
    var waveContentHeight = h * imgHeight / 240
    // An oversized width is clamped to maxWidth and the height is scaled by the same ratio,
    // truncating. For example, 360x270 with maxWidth 300 becomes 300x225 (270*300/360).
    if (maxWidth != 0 && waveContentWidth > maxWidth) {
      waveContentHeight = waveContentHeight * maxWidth / waveContentWidth
      waveContentWidth = maxWidth
    }

    // The layout params are set to the computed size before loading, so the view is sized before
    // the cover arrives.
    val cl = itemView.findViewById<View?>(R.id.imMessageAttachmentVideoImg)?.layoutParams
    cl?.width = waveContentWidth

    cl?.height = waveContentHeight

    itemView.findViewById<View?>(R.id.imMessageAttachmentVideoImg)?.layoutParams = cl
    // All four corners use the same 10dp rounding stored in dimensionPixelSize.
    var shapeAppearanceModel: ShapeAppearanceModel =
      ShapeAppearanceModel.builder().setAllCorners(RoundedCornerTreatment())
        .setTopLeftCornerSize(dimensionPixelSize)
        .setBottomRightCornerSize(dimensionPixelSize)
        .setBottomLeftCornerSize(dimensionPixelSize)
        .setTopRightCornerSize(dimensionPixelSize).build();
    itemView.findViewById<IMImageView>(R.id.imMessageAttachmentVideoImg)
      .load(message.imAttachment?.videoCover)
      .setResourcesId(message.mid?: "")
      .quality(998, 1)
      .style(shapeAppearanceModel)
      .overrideSize(waveContentWidth, waveContentHeight)
      .errorHolder(placeHolder)
      .originSize(
        message.imAttachment?.width?.toInt() ?: 0,
        message.imAttachment?.height?.toInt() ?: 0
      )
      .defaultStrategy(
        message.imAttachment?.bucketId,
        message.imAttachment?.posterWidth,
        message.imAttachment?.posterHeight
      )
      .showImage(oss, imContext)
  }

  @SuppressLint("SetTextI18n")
  override fun onBind(
    imMessage: IMMessageVo,
    position: Int,
    payloads: MutableList<Any>
  ) {
    super.onBind(imMessage, position, payloads)
    // With no payloads, only the base class handles the call.
    if (payloads.isEmpty()) {
      return
    }
    // A payload for a different message id is ignored, because the holder may already be rebound
    // to another message.
    if (imMessage.mid != this.currentMessage?.mid) {
      return
    }
    // Only the first payload is read, and only when it is a Bundle; each known key is applied and
    // any other key is ignored.
    val bundle = payloads[0] as? Bundle ?: return
    for (key in bundle.keySet()) {
        when (key) {
          "MessageStatus" -> {
            val status = bundle.getInt("MessageStatus", 0)
            setMessageStatus(status, ChatId.isSingle(imMessage.onlyTwo), imMessage)
            // The stored status is updated so it matches what was just displayed.
            currentMessage?.status = status
            val updateTransferView =
              itemView.findViewById<IMVideoCellMessageUpdateCellView>(R.id.updateTransferView)
            val downTransferView =
              itemView.findViewById<IMVideoCellMessageDownCellView>(R.id.downTransferView)
            // This uses the same Sending-versus-other toggle as the full bind, with the views
            // looked up again by id.
            if (status == IMMessageStatus.Sending.value()) {
              updateTransferView?.visible()
              downTransferView?.gone()
            } else {
              updateTransferView?.gone()
              downTransferView?.show()
            }
            updateMessageStatus(status)
          }

          "SendTime" -> {
            val sendTime = bundle.getLong("SendTime", 0L)
            setSendTime(sendTime)
          }

          else -> {}
        }
    }
  }

  private fun setMessageStatus(status: Int, isOneToOne: Boolean, message: IMMessageVo) {
    // Only outgoing messages show the status indicator; incoming messages hide it whatever the
    // status.
    if (message.isOutMessage) {
      itemView.findViewById<View>(R.id.messageStatusImg)
        ?.visible()
      itemView.findViewById<IMMessageSendingView>(R.id.messageStatusImg)
        ?.showMessageStatus(status, isOneToOne, true)
    } else {
      itemView.findViewById<View>(R.id.messageStatusImg)?.gone()
    }
  }

  private fun setSendTime(sendTime: Long) {

    // The given time is written into createTime first. Outgoing messages then display createTime,
    // while incoming messages display their own sendTime field; both fall back to 0 when no
    // message is bound.
    currentMessage?.createTime = sendTime
    val time =
      IMChatTime.getChatTimeSpanString(
        if (currentMessage?.isOutMessage == true) {
          currentMessage?.createTime ?: 0
        } else {
          currentMessage?.sendTime ?: 0
        }, currentMessage?.displayTime
      )
    itemView.findViewById<TextView>(R.id.messageTimeTv)?.text = time
  }

  override fun itemViewMaskAnimated() {
    super.itemViewMaskAnimated()
    // The highlight animation uses the theme's chatReplyLocationPictureBg color as its foreground.
    val color = IMThemeUtils.getInstance().colorModel.chatReplyLocationPictureBg
    itemViewMaskAnimateForeground(color)
  }


}
