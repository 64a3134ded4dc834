/*
 * A list row for a conversation folder that shows its name, last message, update time, avatar, and
 * an optional marker image and sub-name. setFolder fills the row from an IMConversationVo, stores
 * the SDK context and OSS handle, and then calls refreshConversationInfo. That method loads group
 * conversation data on an IO coroutine and applies the marker and subName on the main thread. When
 * the view first attaches and its context is a LifecycleOwner, it also subscribes to
 * conversation-info events and repeats that refresh for its own chatId. The image loads use the
 * stored mOSS and mimContext, so setFolder should run before the setMarker overloads.
 */
package com.im.sdk.view.conversation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.im.common.oss.OSS
import com.im.common.oss.bucket.image.AvatarThumb
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.databinding.WidgetImFolderViewBinding
import com.im.sdk.db.dao.ConversationDbManager
import com.im.sdk.db.event.IMConversationInfoEvent
import com.im.sdk.logic.manager.IMConversationManager
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMConversationVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IMItemFolderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val mBinding: WidgetImFolderViewBinding
    /**
     * The conversation most recently bound by setFolder. refreshConversationInfo compares it by
     * identity to drop results that arrive after the row was rebound.
     */
    internal var mConversation: IMConversationVo? = null
    private var mimContext: IMSdk.IMSDKContext? = null
    private var mOSS: OSS? = null
    /**
     * Set on the first attach and never reset, so the listener is registered at most once per view
     * instance, even across repeated attach and detach cycles.
     */
    private var mInfoCallbackAdded = false

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = WidgetImFolderViewBinding.inflate(inflater, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is skipped when the context is not a LifecycleOwner, so such views get no
        // event-driven refresh.
        if((context is LifecycleOwner) && !mInfoCallbackAdded){
            mInfoCallbackAdded = true
            ConversationDbManager.addConversationInfoCallback((context as LifecycleOwner),object :
                IMConversationInfoEvent.ConversationInfoListener {
                // Nothing happens before a conversation is bound. Events that list only other
                // chats are ignored.
                override fun onConversationInfoChanged(data: IMConversationInfoEvent.EventData?) {
                    mConversation?.let {
                        // Without a list of changed chats, every folder refreshes
                        if (data?.chatIds?.contains(it.chatId) == true) {
                            refreshConversationInfo(it.chatId)
                        } else if (data?.chatIds == null) {
                            refreshConversationInfo(it.chatId)
                        }
                    }
                }
            })
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setFolder(
        imConversation: IMConversationVo?,
        imContext: IMSdk.IMSDKContext,
        oss: OSS?,
        imUiSetting: IMUiSetting? = null
    ) {
        mimContext = imContext
        mOSS = oss
        mConversation = imConversation
        setBackgroundColor(Color.TRANSPARENT)
        mBinding.tvFolderMessage.text = imConversation?.content
        mBinding.tvFolderName.text = imConversation?.name
        // The avatar path is the local file-cache directory followed by the avatar's
        // remoteObjectId. If the load fails, the oval placeholder is shown.
        val avatarInfo = mConversation?.avatar
        //头像地址
        val avatarUrl = FileCacheServerImpl.INSTANCE.fileCacheDirectory + avatarInfo?.remoteObjectId
        mBinding.tvFolderName.setTextColor(IMThemeUtils.getInstance().colorModel.listNicknameTextColor)
        mBinding.tvFolderMessage.setTextColor(IMThemeUtils.getInstance().colorModel.listContentTextColor)
        mBinding.tvFolderDate.setTextColor(IMThemeUtils.getInstance().colorModel.listTimeTextColor)
        mBinding.ivFolderAvatar.strokeColor = ColorStateList.valueOf(IMThemeUtils.getInstance().colorModel.listAvatarBorderBgColor)
        // Missing width or height becomes 0 for originSize, while defaultStrategy receives the raw
        // values, which may be null.
        mBinding.ivFolderAvatar.load(avatarUrl)
            .setResourcesId(mConversation?.uid ?: "")
            .originSize(avatarInfo?.width ?: 0, avatarInfo?.height ?: 0)
            .errorHolder(R.drawable.im_layer_placeholder_oval)
            .defaultStrategy(avatarInfo?.bucketId, avatarInfo?.width, avatarInfo?.height)
            .showImage(mOSS,mimContext,imUiSetting)
        // A dateUpdated of 0, which includes a null conversation, hides the date view.
        setUpDateTime(imConversation?.dateUpdated ?: 0L)
        // Returns without work if no context is stored, but setFolder has just stored one, so the
        // async marker and subName load starts here.
        refreshConversationInfo(imConversation?.chatId)
    }

    /**
     * Shows the marker only when the string is non-empty. The string is parsed as FileVo JSON, and
     * a parse failure leaves avatar null, so the path is built from null text and type.
     */
    fun setMarker(tmConversationVo: IMConversationVo?) {
        if(tmConversationVo?.marker.isNullOrEmpty()){
            mBinding.ivFolderMarker.gone()
        }else{
            mBinding.ivFolderMarker.visible()
            val avatar = try {
                Gson().fromJson(tmConversationVo?.marker, FileVo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: Throwable) {
                null
            }
            val localUrl = AvatarThumb.getAvatarLocalPath(avatar?.text, avatar?.fileType)
            mBinding.ivFolderMarker.load(localUrl)
                .originSize(avatar?.width ?: 0,avatar?.height ?: 0)
                .defaultStrategy(avatar?.bucketId, avatar?.width, avatar?.height)
                .showImage(mOSS,mimContext)
        }
    }

    /**
     * Works like the conversation overload, but first writes the marker into the bound
     * conversation so the stored model matches what is shown.
     */
    fun setMarker(marker: String?) {
        mConversation?.marker = marker
        if(marker.isNullOrEmpty()){
            mBinding.ivFolderMarker.gone()
        }else{
            mBinding.ivFolderMarker.visible()
            val avatar = try {
                Gson().fromJson(marker, FileVo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: Throwable) {
                null
            }
            val localUrl = AvatarThumb.getAvatarLocalPath(avatar?.text, avatar?.fileType)
            mBinding.ivFolderMarker.load(localUrl)
                .originSize(avatar?.width ?: 0,avatar?.height ?: 0)
                .defaultStrategy(avatar?.bucketId, avatar?.width, avatar?.height)
                .showImage(mOSS,mimContext)
        }
    }

    /**
     * An empty or null subName hides the sub-name view instead of showing blank text.
     */
    fun setSubName(tmConversationVo: IMConversationVo?) {
        if(tmConversationVo?.subName.isNullOrEmpty()){
            mBinding.tvFolderSubName.gone()
        }else{
            mBinding.tvFolderSubName.visible()
            mBinding.tvFolderSubName.text = tmConversationVo?.subName.toString()
        }
    }

    /**
     * A null content clears the message text.
     */
    fun setContent(content: String?) {
        mBinding.tvFolderMessage.text = content?:""
    }

    fun setSubName(subTitle: String?) {
        if(subTitle.isNullOrEmpty()){
            mBinding.tvFolderSubName.gone()
        }else{
            mBinding.tvFolderSubName.visible()
            mBinding.tvFolderSubName.text = subTitle.toString()
        }
    }


    /**
     * Captures mConversation before launching. Back on Main, if setFolder has since bound a
     * different object, the result is discarded so a reused row does not show another chat's
     * marker. A null result from getGroupConversation sets marker and subName to null, which hides
     * both views.
     */
    private fun refreshConversationInfo(chatId : String?){
        val imContext = mimContext?:run{
            return@refreshConversationInfo
        }
        val conversation = mConversation
        (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            val iConversation =
                IMConversationManager.getGroupConversation(chatId, imContext)
            withContext(Dispatchers.Main){
                if (mConversation !== conversation) return@withContext
                conversation?.marker = iConversation?.marker
                conversation?.subName = iConversation?.subName
                setMarker(conversation)
                setSubName(conversation)
            }
        }
    }

    /**
     * Any non-zero timestamp is formatted by IMChatTime into the conversation time span text and
     * shown.
     */
    private fun setUpDateTime(dateUpdated: Long) {
        if (dateUpdated == 0L) {
            mBinding.tvFolderDate.visibility = GONE
        } else {
            val convert = IMChatTime.getConversationTimeSpanString(dateUpdated)
            mBinding.tvFolderDate.text = convert
            mBinding.tvFolderDate.visibility = VISIBLE
        }
    }


}
