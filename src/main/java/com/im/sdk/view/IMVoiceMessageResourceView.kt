/*
 * A ConstraintLayout that lists a chat's voice-message resources in a vertical RecyclerView
 * grouped under month headers, with a cover view over it that shows the SDK initialization state.
 * Construction inflates the binding and sets the cover colors, then initView registers an init-SDK
 * listener, sets up the adapter and header decoration, and starts an IO load whose result is
 * applied on the main thread. The listener passes each non-null event's status to StatusFactory,
 * which shows it on this view through the show* methods that toggle the cover. showSuccess clears
 * the list when the signed-in user differs from the recorded one. Detaching removes the listener
 * through release.
 */
package com.im.sdk.view

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder.BinderVBHolder
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ItemImMessageVoiceBinding
import com.im.sdk.databinding.ViewImMessageVoiceResourceBinding
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.logic.manager.IMMessageResourceManager
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.message.widget.BaseMediaMessage
import com.im.sdk.view.status.IMSdkInitShowStatus
import com.im.sdk.view.status.StatusFactory
import com.im.sdk.view.theme.IMThemeUtils
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.util.IMVoiceManager
import com.im.sdk.view.vo.VoiceMessageResourceVoIM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so newInstance in the companion is the only way to create this view.
 */
class IMVoiceMessageResourceView private constructor(
    context: Context,
    private val chatId: String,
    private val imContext: IMSdk.IMSDKContext,
    private val oss: OSS?,
    private val mDelegate: IMSdk.IMDelegate?
) : ConstraintLayout(context), BaseMediaMessage, IMSdkInitShowStatus {

    private var mBinding: ViewImMessageVoiceResourceBinding
    private val mAdapter = BaseBinderAdapter()
    /**
     * Wraps the viewStub view, and each show* method reaches the cover through get().
     */
    private var mIMCoverViewStub: Stub<IMCoverView>? = null

    //记录当前ChatView采用的用户信息，如果与被焦点的chat的不一样需要做变更
    private var me: IMShareMeModel? = null

    /**
     * Kept from addInitSdkCallBack so that release can remove the callback.
     */
    private var initSdkEvent: EventCenter<InitSdkEvent>? = null

    /**
     * These colors are applied to the cover each time one of the show* methods runs.
     */
    private val imSdkInitViewUISetting = IMCoverView.IMCoverUISetting()


    /**
     * The binding is inflated into this layout first, because findViewById for viewStub only finds
     * it afterwards. initView runs last, so the cover settings are already filled in if the init
     * callback fires at once.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        mBinding = ViewImMessageVoiceResourceBinding.inflate(layoutInflater, this, true)
        mIMCoverViewStub = Stub(findViewById(R.id.viewStub))
        imSdkInitViewUISetting.backgroundColor = ColorUtils.getColor(R.color.white)
        imSdkInitViewUISetting.buttonTextColor = ColorUtils.getColor(R.color.text_00C6DB)
        imSdkInitViewUISetting.buttonBorderColor = ColorUtils.getColor(R.color.text_00C6DB)
        imSdkInitViewUISetting.textColor = ColorUtils.getColor(R.color.text_0D1324)
        imSdkInitViewUISetting.logoColor = ColorUtils.getColor(R.color.text_A2A8C3)
        initView()
    }


    private fun initView() {
        // Records the user at build time. showSuccess later compares the current user's uid
        // against this one.
        me = imContext.me as? IMShareMeModel

        setupInitSdk()

        mAdapter.addItemBinder(VoiceMessageResourceVoIM::class.java, IMVoiceMessageItemBinder())
        mBinding.rvMessageVoice.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mBinding.rvMessageVoice.adapter = mAdapter

        val headerContentColor = IMThemeUtils.getInstance().colorModel.groupDataVoiceTitleTextBgColor
        val headerTextColor = IMThemeUtils.getInstance().colorModel.groupDataVoiceTitleTextColor
        // 分割线绘制
        val headerDecoration = object : IMFileItemDecoration(
            resources.getDimensionPixelSize(R.dimen.dp_40),
            resources.getDimensionPixelSize(R.dimen.dp_16),
            resources.getDimensionPixelSize(R.dimen.sp_15),
            headerTextColor,
            headerContentColor,
            getColor(R.color.transparent),
            resources.getDimensionPixelSize(R.dimen.dp_0_5),
            textTypeface = Typeface.DEFAULT_BOLD
        ) {
            // Returns the month label for an item's timestamp. A position out of range, or an item
            // that is not a voice resource, gives null.
            override fun getHeaderName(pos: Int): String? {
                return if (pos < 0 || pos >= mAdapter.data.size) {
                    null
                } else {
                    val data = mAdapter.data[pos]
                    if (data is VoiceMessageResourceVoIM) {
                        IMChatTime.getMediaMonth(data.timeStamp)
                    } else {
                        null
                    }
                }
            }
        }.apply {
            setHeaderContentColor(headerContentColor)
        }

        mBinding.rvMessageVoice.addItemDecoration(headerDecoration)

        // The loading layout stays until fetchData delivers the list. fetchData then swaps in the
        // empty layout, so an empty result shows the empty state rather than the spinner.
        mAdapter.setEmptyView(R.layout.layout_im_list_loading)

        fetchData()
    }

    private fun setupInitSdk() {
        initSdkEvent = IMManager.addInitSdkCallBack(context as? LifecycleOwner, object : InitSdkEvent.InitSdkListener{
            override fun onInitSdk(data: InitSdkEvent.EventData?) {
                data ?: return
                StatusFactory.getStatus(data.status).showView(this@IMVoiceMessageResourceView)
            }
        })
    }

    /**
     * Runs only when the context is a LifecycleOwner. Otherwise nothing is loaded and the loading
     * view remains.
     */
    private fun fetchData() {
        (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            val vos = IMMessageResourceManager.getInstance().getVoiceMessageResource(chatId, imContext)
            // The list and empty view are adapter and view operations, so they run on the main
            // thread after the IO query.
            withContext(Dispatchers.Main) {
                setDividerItemDecoration(vos.size < 8)
                mAdapter.setList(vos)
                mAdapter.setEmptyView(R.layout.layout_im_list_empty_new_top_no_bg)
            }
        }
    }

    private fun setDividerItemDecoration(isAddFooter: Boolean = false) {
    }

    inner class IMVoiceMessageItemBinder :
        QuickViewBindingItemBinder<VoiceMessageResourceVoIM, ItemImMessageVoiceBinding>() {
        override fun onCreateViewBinding(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            viewType: Int
        ): ItemImMessageVoiceBinding {
            return ItemImMessageVoiceBinding.inflate(layoutInflater, parent, false)
        }

        override fun convert(
            holder: BinderVBHolder<ItemImMessageVoiceBinding>,
            data: VoiceMessageResourceVoIM
        ) {
            // Each row hands the voice resource to chatVoiceView, together with the SDK context
            // and the oss instance, and that view does the rendering.
            holder.viewBinding.chatVoiceView.bindVoiceMessage(data, imContext, oss)
        }
    }

    /**
     * Stops playback through the IMVoiceManager instance obtained with this view's context.
     */
    fun stopPlayVoice() {
        IMVoiceManager.getInstance(context).stopPlay()
    }

    /**
     * Gives 0 before the load finishes, and again after a user change clears the list.
     */
    override fun getMediaMessageTotal(): Int {
        return mAdapter.data.size
    }

    /**
     * Only the failure state also passes the delegate and the SDK context to the cover.
     */
    override fun showFailed() {
//        初始化失败
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)
            ?.setDelegate(mDelegate)?.setIMContext(imContext)?.showFailed()
        mIMCoverViewStub?.get()?.visible()
    }

    override fun showLogging(tips: String) {
//        初始化中
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.showLogging(tips)
        mIMCoverViewStub?.get()?.visible()
    }

    /**
     * Shows the cover's logging state with no tips text.
     */
    override fun showTokenError() {
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.showLogging()
        mIMCoverViewStub?.get()?.visible()
    }

    override fun showSuccess() {
        // True only when a uid was recorded and it differs from the current one. Example: recorded
        // "a" and current "b" clears the list and shows the forbid state. With no recorded uid the
        // check is false, so the current user is recorded and the cover is hidden.
        val isChange = !me?.uid.isNullOrEmpty() && me?.uid != (imContext.me as? IMShareMeModel)?.uid
        if (isChange) {
            // Resetting to null makes the next showSuccess record the current user and hide the
            // cover.
            me = null
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.showForbid()
            return
        }
        me = imContext.me as? IMShareMeModel
        mIMCoverViewStub?.get()?.gone()
    }

    /**
     * Nulling the field makes repeated calls do nothing.
     */
    fun release() {
        initSdkEvent?.removeCallback()
        initSdkEvent = null
    }

    /**
     * The listener is registered only in initView, so after detaching this view no longer receives
     * init events.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    companion object {
        internal fun newInstance(
            context: Context,
            chatId: String,
            imContext: IMSdk.IMSDKContext,
            oss: OSS?,
            imDelegate: IMSdk.IMDelegate?
        ): IMVoiceMessageResourceView {
            return IMVoiceMessageResourceView(
                context,
                chatId,
                imContext,
                oss,
                imDelegate
            )
        }
    }
}
