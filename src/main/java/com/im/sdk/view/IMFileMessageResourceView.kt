/*
 * Shows the file attachments of one chat as a vertical list, with a cover view over it that
 * follows the SDK init state. Construction inflates the layout and wraps the ViewStub, then
 * initView registers the init-SDK listener, sets up the adapter, item binder and header
 * decoration, shows a loading empty view and starts fetchData. fetchData loads attachments on the
 * IO dispatcher and hands them to a closure run on Main, while item taps launch another closure on
 * IO. Each init event is passed, with this view as the IMSdkInitShowStatus, to a status object
 * from StatusFactory, and release, called on detach, removes that listener.
 */
package com.im.sdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder.BinderVBHolder
import com.im.common.IMContext
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ItemImMessageFileBinding
import com.im.sdk.databinding.ViewImMessageFileResourceBinding
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.logic.manager.IMMessageResourceManager
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.dpToPx
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.BaseMediaMessage
import com.im.sdk.view.status.IMSdkInitShowStatus
import com.im.sdk.view.status.StatusFactory
import com.im.sdk.view.theme.IMShowThemeUtils
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.util.IMFileNameUtil
import com.im.sdk.view.vo.FileMessageResourceVoIM
import com.im.sdk.view.vo.StrategyVo

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文件资源库
 */
@SuppressLint("ViewConstructor")
class IMFileMessageResourceView private constructor(
    context: Context,
    private val chatId: String,
    internal val imContext: IMSdk.IMSDKContext,
    private val oss: OSS?,
    private val mDelegate: IMSdk.IMDelegate? = null
) : ConstraintLayout(context), BaseMediaMessage, IMSdkInitShowStatus {

    /**
     * Assigned in init before initView runs, because initView reads it.
     */
    private var mBinding: ViewImMessageFileResourceBinding

    /**
     * Holds the list rows; getMediaMessageTotal reports its data size.
     */
    internal val mAdapter = BaseBinderAdapter()

    /**
     * 用于处理存在多个用户时,如果此刻转换用户,那么需要更新权限展示问题..
     */
    private var me: IMShareMeModel? = null

    /**
     * 初始化sdk的时候获取初始化sdk的回调进行状态处理
     */
    private var initSdkEvent: EventCenter<InitSdkEvent>? = null

    /**
     * Wraps the layout's R.id.viewStub; every show method reaches the cover view through get() on
     * it.
     */
    private var mIMCoverViewStub: Stub<IMCoverView>? = null

    /**
     * Property initializers run in declaration order before the init block, so these colors are
     * ready before any init event can show the cover.
     */
    private val imSdkInitViewUISetting = IMCoverView.IMCoverUISetting().apply {
        backgroundColor = ColorUtils.getColor(R.color.white)
        buttonTextColor = ColorUtils.getColor(R.color.text_00C6DB)
        buttonBorderColor = ColorUtils.getColor(R.color.text_00C6DB)
        textColor = ColorUtils.getColor(R.color.text_0D1324)
        logoColor = ColorUtils.getColor(R.color.text_A2A8C3)
    }

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this layout makes the inflated views children of this view, so the
        // findViewById on the next step can find the stub.
        mBinding = ViewImMessageFileResourceBinding.inflate(inflater, this, true)

        mIMCoverViewStub = findViewById<ViewStub>(R.id.viewStub).let {
            Stub<IMCoverView>(it)
        }

        // Runs last because it uses mBinding and may trigger the cover through the init listener.
        initView()
    }

    private fun initView() {
        // Snapshot of the user at creation time; showSuccess compares the current user against it.
        me = (imContext as IMContext<*, *>).me as? IMShareMeModel
        setupInitSdk()
        // Only FileMessageResourceVoIM rows get a binder.
        mAdapter.addItemBinder(FileMessageResourceVoIM::class.java, IMFileMessageItemBinder())
        mBinding.rvMessageFile.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        mBinding.rvMessageFile.adapter = mAdapter

        val headerContentColor = IMThemeUtils.getInstance().colorModel.groupDataFileTitleTextBgColor
        val textColor = IMThemeUtils.getInstance().colorModel.groupDataFileTitleTextColor
        // The header content color goes both to the constructor and to setHeaderContentColor; the
        // sizes come from the dp_40, dp_16, sp_15 and dp_0_5 dimensions.
        mBinding.rvMessageFile.addItemDecoration(
            IMFileMessageResourceViewInitViewNormalDecorationClosure(
                textColor,
                headerContentColor,
                getColor(R.color.transparent),
                this, resources.getDimensionPixelSize(R.dimen.dp_40),
                resources.getDimensionPixelSize(R.dimen.dp_16),
                resources.getDimensionPixelSize(R.dimen.sp_15),
                resources.getDimensionPixelSize(R.dimen.dp_0_5),
                Typeface.DEFAULT_BOLD
            ).apply {
                setHeaderContentColor(headerContentColor)
            })

        // Taps on rows that are not file items are ignored; file taps run the closure on IO in the
        // context's lifecycleScope, and nothing runs if the context is not a LifecycleOwner.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position]
            if (data !is FileMessageResourceVoIM) {
                return@setOnItemClickListener
            }
            (context as? LifecycleOwner)?.lifecycleScope?.launch(
                Dispatchers.IO,
                block = IMFileMessageResourceViewInitViewClosure1x1(data, this@IMFileMessageResourceView)
            )
        }

        // The loading layout stays as the empty view until the fetch result reaches the adapter.
        mAdapter.setEmptyView(R.layout.layout_im_list_loading)

        fetchData()
    }

    private fun setupInitSdk() {
        initSdkEvent = IMManager.addInitSdkCallBack(context as? LifecycleOwner,
            object : InitSdkEvent.InitSdkListener {
                override fun onInitSdk(data: InitSdkEvent.EventData?) {
                    // Events without data are ignored.
                    data ?: return
                    StatusFactory.getStatus(data.status)
                        .showView(this@IMFileMessageResourceView)
                }
            })
    }

    /**
     * 查询文件数据
     */
    private fun fetchData() {
        (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            // Queried on IO; if the context is not a LifecycleOwner no fetch starts and the
            // loading view stays.
            val fileMessageResourceVos = IMMessageResourceManager.getInstance()
                .getAttachmentMessageResource(chatId, imContext)
            // The result is handed to a closure run on Main, since adapter and view updates must
            // happen on the UI thread.
            withContext(
                Dispatchers.Main,
                IMFileMessageResourceViewFetchDataClosure1x1(this@IMFileMessageResourceView, fileMessageResourceVos)
            )
        }
    }

    internal fun setDividerItemDecoration(isAddFooter: Boolean = false) {

    }

    override fun getMediaMessageTotal(): Int {
        return mAdapter.data.size
    }

    /**
     * Callback for downloading a file, given the message id and its strategy.
     */
    interface FileDelegate {
        fun onMessageDownFile(amid: String, strategyVo: StrategyVo)

    }

    /**
     * Stays null until setFileDelegate is called.
     */
    internal var delegate: FileDelegate? = null

    /**
     * 绑定meta file 点击事件 event
     */
    fun setFileDelegate(delegate: FileDelegate) {
        this.delegate = delegate
    }


    inner class IMFileMessageItemBinder :
        QuickViewBindingItemBinder<FileMessageResourceVoIM, ItemImMessageFileBinding>() {
        override fun convert(
            holder: BinderVBHolder<ItemImMessageFileBinding>, data: FileMessageResourceVoIM
        ) {
            // Lowercased with Locale.ROOT so the icon lookup does not depend on the device locale;
            // a null type becomes an empty string.
            val fileType = data.fileVo?.fileType?.lowercase(Locale.ROOT)
            IMShowThemeUtils.getInstance().fileTypeIcon(fileType ?: "", holder.viewBinding.ivFileType)
            // Width left for the name is the screen width minus 84dp; for example a 1080px screen
            // at density 3 gives 1080 - 252 = 828px.
            val width = ScreenUtils.getScreenWidth() - 84f.dpToPx()
            holder.viewBinding.tvFileName.text = IMFileNameUtil.ellipsizeResourceFileString(
                holder.viewBinding.tvFileName,
                data.fileName,
                data.fileVo?.fileType,
                width
            )
            // Size is shown with one decimal, for example 1536 bytes as 1.5KB, followed by a
            // separator before the time.
            holder.viewBinding.tvFileSize.text =
                ConvertUtils.byte2FitMemorySize(data.size, 1) + " · "
            holder.viewBinding.tvFileSize.setTextColor(IMThemeUtils.getInstance().colorModel.groupDataFileTimeTextColor)
            holder.viewBinding.tvFileTime.setTextColor(IMThemeUtils.getInstance().colorModel.groupDataFileTimeTextColor)
            holder.viewBinding.tvFileTime.text = IMChatTime.getDetailTimeSpanString(data.showTime)
        }

        override fun onCreateViewBinding(
            layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int
        ): ItemImMessageFileBinding {
            // Not attached here because the RecyclerView attaches the item view itself.
            val binding: ItemImMessageFileBinding =
                ItemImMessageFileBinding.inflate(layoutInflater, parent, false)
            return binding
        }
    }



    override fun showFailed() {
        // The cover gets colors, delegate and context before showing the failed state, then is
        // made visible.
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.setDelegate(mDelegate)?.setIMContext(imContext)?.showFailed()
        mIMCoverViewStub?.get()?.visible()
    }

    override fun showLogging(tips: String) {
        // Only colors are set for the logging state before it is shown.
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.showLogging(tips)
        mIMCoverViewStub?.get()?.visible()
    }

    override fun showTokenError() {
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.showLogging()
        mIMCoverViewStub?.get()?.visible()
    }

    override fun showSuccess() {
        val currentUid = ((imContext as IMContext<*, *>).me as? IMShareMeModel)?.uid
        // If a user id was recorded and the current user differs, including a null current user,
        // the list is cleared and the forbid cover shown; for example stored uid "a" and current
        // uid "b" clears the list. With no recorded id the current user is adopted.
        if (me?.uid.isNullOrEmpty().not() && (me?.uid != currentUid)) {
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            // Resetting lets the next showSuccess adopt whoever is then current and hide the
            // cover.
            me = null
            mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.showForbid()
            return
        }
        me = (imContext as IMContext<*, *>).me as? IMShareMeModel
        // Same user or newly adopted user: the cover is hidden.
        mIMCoverViewStub?.get()?.gone()
    }

    fun release() {
        // Nulling the field turns a second call into a no-op.
        initSdkEvent?.removeCallback()
        initSdkEvent = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // setupInitSdk only runs from initView, so re-attaching this view does not register the
        // listener again.
        release()
    }

    companion object {
        /**
         * The constructor is private, so instances are only created here.
         */
        internal fun newInstance(context: Context, chatId: String, imContext: IMSdk.IMSDKContext, oss: OSS?, imDelegate: IMSdk.IMDelegate?): IMFileMessageResourceView {
            return IMFileMessageResourceView(context, chatId, imContext, oss, imDelegate)
        }
    }

}
