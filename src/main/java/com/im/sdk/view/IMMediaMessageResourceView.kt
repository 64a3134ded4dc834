package com.im.sdk.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.im.common.db.event.EventCenter
import com.im.common.oss.FileName
import com.im.common.oss.OSS
import com.im.common.oss.bucket.utils.ImThumbUtils
import com.im.common.oss.bucket.vo.FileVo
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ViewImMessageMediaResourceBinding
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.logic.extensions.showLoadingList
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.logic.manager.IMMessageResourceManager
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.BaseMediaMessage
import com.im.sdk.view.message.widget.IMChatMediaView
import com.im.sdk.view.recyclerview.decoration.GridSectionAverageGapItemDecoration
import com.im.sdk.view.status.IMSdkInitShowStatus
import com.im.sdk.view.status.StatusFactory
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.IMMediaMessageResourceVoIM
import com.im.sdk.view.vo.StrategyVo

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows a chat's media messages in a three-column grid with month headers, and reflects SDK init
 * status through a cover view. The constructor is private, so instances come only from
 * newInstance.
 */
class IMMediaMessageResourceView private constructor(
    context: Context,
    private val chatId: String,
    internal val imContext: IMSdk.IMSDKContext,
    private val oss: OSS?,
    private val mDelegate: IMSdk.IMDelegate?

) : ConstraintLayout(context), BaseMediaMessage, IMSdkInitShowStatus {

    companion object {
        internal fun newInstance(
            context: Context,
            chatId: String,
            imContext: IMSdk.IMSDKContext,
            oss: OSS?,
            imDelegate: IMSdk.IMDelegate?
        ): IMMediaMessageResourceView {
            return IMMediaMessageResourceView(context, chatId, imContext, oss, imDelegate)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so the binding, adapter
     * field, stub and cover settings all exist before the init block below calls initView. The
     * binding is attached to this layout, so its views become children here.
     */
    private var mBinding: ViewImMessageMediaResourceBinding =
        ViewImMessageMediaResourceBinding.inflate(LayoutInflater.from(context), this, true)
    internal var mAdapter: IMMediaMessageAdapter? = null
    /**
     * findViewById finds the ViewStub only because the binding above has already inflated the
     * layout into this view.
     */
    private var mIMCoverViewStub: Stub<IMCoverView>? =
        Stub(findViewById<ViewStub>(R.id.viewStub))
    /**
     * Holds the user seen at setup or at the last accepted success; showSuccess compares it with
     * the current user.
     */
    private var me: IMShareMeModel? = null
    private var initSdkEvent: EventCenter<InitSdkEvent>? = null
    /**
     * Colours shared by every cover state that showFailed, showLogging, showTokenError and
     * showSuccess apply.
     */
    private val imSdkInitViewUISetting: IMCoverView.IMCoverUISetting =
        IMCoverView.IMCoverUISetting().apply {
            backgroundColor = ColorUtils.getColor(R.color.white)
            buttonTextColor = ColorUtils.getColor(R.color.text_00C6DB)
            buttonBorderColor = ColorUtils.getColor(R.color.text_00C6DB)
            textColor =
                ColorUtils.getColor(R.color.text_0D1324)
            logoColor = ColorUtils.getColor(R.color.text_A2A8C3)
        }

    init {
        initView()
    }

    private fun initView() {
        // Recorded before the init callback is registered, so the first showSuccess has a user to
        // compare against.
        me = imContext.me as? IMShareMeModel
        setupInitSdk()
        mBinding.rvMessageMedia.layoutManager = GridLayoutManager(context, 3)
        mBinding.rvMessageMedia.addItemDecoration(
            GridSectionAverageGapItemDecoration(
                4f,
                4f,
                0f,
                0f
            )
        )
        mAdapter =
            IMMediaMessageAdapter(R.layout.item_im_message_media, R.layout.item_im_section_head)
        mBinding.rvMessageMedia.adapter = mAdapter
        // Inside the listener the adapter's data is untyped, so the type check narrows the clicked
        // entry and ignores anything else. The work then runs on the IO dispatcher, but only if
        // the context is a LifecycleOwner.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val t = adapter.data[position]
            if (t !is IMMediaMessageResourceVoIM) {
                return@setOnItemClickListener
            }
            (context as? LifecycleOwner)?.lifecycleScope?.launch(
                Dispatchers.IO,
                block = IMMediaMessageResourceViewInitViewClosure1x1(t, this@IMMediaMessageResourceView, view)
            )
        }
        // The loading state is set before the asynchronous fetch starts.
        mBinding.rvMessageMedia.showLoadingList()
        fetchData()
    }

    private fun setupInitSdk() {
        // The returned handle is kept so that release can remove this callback later.
        initSdkEvent = IMManager.addInitSdkCallBack(context as? LifecycleOwner,
            object : InitSdkEvent.InitSdkListener {
                override fun onInitSdk(data: InitSdkEvent.EventData?) {
                    // Events that carry no data are ignored.
                    data ?: return
                    // This view is passed as the IMSdkInitShowStatus that the status object
                    // renders onto.
                    StatusFactory.getStatus(data.status).showView(this@IMMediaMessageResourceView)
                }
            })
    }

    /**
     * The media is queried on the IO dispatcher, and the result goes to a closure that runs on the
     * main thread. If the context is not a LifecycleOwner, nothing is fetched.
     */
    private fun fetchData() {
        (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            // 查询聊天消息
            val mediaMessageResourceVos =
                IMMessageResourceManager.getInstance().getMediaMessageResource(chatId, imContext)
            withContext(
                Dispatchers.Main,
                IMMediaMessageResourceViewFetchDataClosure1x1(this@IMMediaMessageResourceView, mediaMessageResourceVos)
            )
        }
    }


    /**
     * BaseSectionQuickAdapter takes the header layout first and the item layout second, so the
     * argument order is swapped here.
     */
    inner class IMMediaMessageAdapter(layoutResId: Int, headResId: Int) :
        BaseSectionQuickAdapter<IMMediaMessageResourceVoIM, BaseViewHolder>(
            headResId,
            layoutResId
        ) {
        override fun convert(holder: BaseViewHolder, item: IMMediaMessageResourceVoIM) {
            holder.getView<IMChatMediaView>(R.id.chatMediaView).bindMediaMessage(
                item,
                imContext,
                oss
            )
        }

        /**
         * Each header shows the month of its own entry's timestamp, tinted with the current
         * theme's colour.
         */
        override fun convertHeader(helper: BaseViewHolder, item: IMMediaMessageResourceVoIM) {
            helper.setText(R.id.tvMediaHead, IMChatTime.getMediaMonth(item.timeStamp))
            helper.setTextColor(
                R.id.tvMediaHead,
                IMThemeUtils.getInstance().colorModel.groupDataMediaTextColor
            )
        }
    }

    interface MediaDelegate {
        fun onMediaPreview(strategyVo: StrategyVo)
    }

    /**
     * Counts only non-header entries, so two month headers with five media items give 5. It is 0
     * before any adapter exists.
     */
    override fun getMediaMessageTotal(): Int {
        return mAdapter?.data?.filter { !it.isHeader }?.toMutableList()?.size ?: 0
    }

    internal var delegate: MediaDelegate? = null

    fun setMediaDelegate(delegate: MediaDelegate) {
        this.delegate = delegate
    }

    /**
     * A GIF (the file type is compared without regard to case) maps to the cache directory plus
     * its remote object id. The `!!` cannot throw there, because a null fileVo never equals "gif".
     * Any other file maps to a thumbnail name built from its text, sized from its width and
     * height, with "." and the file type appended. A null fileVo takes this second branch with
     * null fields.
     */
    internal fun getImageUrl(fileVo: FileVo?): String {
        return if (fileVo?.fileType?.lowercase(Locale.ROOT) == "gif") {
            FileCacheServerImpl.INSTANCE.fileCacheDirectory + fileVo!!.remoteObjectId
        } else {
            val thumbSize = ImThumbUtils.getImgThumb(fileVo?.width, fileVo?.height)
            val thumbFileName = FileName.createFileName(fileVo?.text ?: "")
                .createThumbFileName(thumbSize.first, thumbSize.second) + "." + fileVo?.fileType
            FileCacheServerImpl.INSTANCE.fileCacheDirectory + thumbFileName
        }
    }

    /**
     * The cover is configured with colours, delegate and context, switched to the failed state,
     * and then made visible.
     */
    override fun showFailed() {
        mIMCoverViewStub?.get()?.let {
            it.setUISetting(imSdkInitViewUISetting)?.setDelegate(mDelegate)?.setIMContext(imContext)
                ?.showFailed()
        }
        mIMCoverViewStub?.get()?.let {
            it.visible()
        }
    }

    override fun showLogging(tips: String) {
        mIMCoverViewStub?.get()?.let { it.setUISetting(imSdkInitViewUISetting)?.showLogging(tips) }
        mIMCoverViewStub?.get()?.let { it.visible() }
    }


    /**
     * Shows the logging state with no tips, rather than a separate token-error state.
     */
    override fun showTokenError() {
        mIMCoverViewStub?.get()?.let { it.setUISetting(imSdkInitViewUISetting)?.showLogging() }
        mIMCoverViewStub?.get()?.let { it.visible() }
    }

    /**
     * If a user was recorded and differs from the current one, the list is cleared and the cover
     * switches to the forbid state but is not hidden. Because me becomes null, the next
     * showSuccess finds an empty uid, skips this branch, adopts the current user and hides the
     * cover.
     */
    override fun showSuccess() {

        if (!me?.uid.isNullOrEmpty() && me?.uid != (imContext.me as? IMShareMeModel)?.uid) {
            me = null
            mAdapter?.data?.clear()
            mAdapter?.notifyDataSetChanged()
            mIMCoverViewStub?.get()
                ?.let { it.setUISetting(imSdkInitViewUISetting)?.showForbid() }
            return
        }
        me = imContext.me as? IMShareMeModel
        mIMCoverViewStub?.get()?.gone()

    }

    /**
     * Removes the init callback. Calling it again does nothing, because the handle is cleared.
     */
    fun release() {
        initSdkEvent?.removeCallback()
        initSdkEvent = null
    }

    /**
     * Registration happens only during construction, so after this detach a re-attached view no
     * longer gets init status updates.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }
}
