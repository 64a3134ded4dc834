/*
 * Shows a PDF file as swipeable pages inside a layout, with a cover overlay for SDK and message
 * states. On construction it builds the pager adapter from the file path, records the current
 * user, and registers two listeners. Message events hand the current preview item to a coroutine
 * when this preview's message id is among the changed ones. SDK init events pick a status object
 * that calls back into the show methods. release, also run on detach, unregisters both listeners
 * and closes the adapter.
 */
package com.im.sdk.view.mediapreview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ColorUtils
import com.im.common.IMContext
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.IMSdkError
import com.im.sdk.databinding.LayoutImPdfBinding
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.dao.MessageDb
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.id.MessageId
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.view.IMCoverView
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.status.IMSdkInitShowStatus
import com.im.sdk.view.status.StatusFactory
import com.im.sdk.view.vo.IMMediaMoreActionVo
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IMPdfPreview private constructor(context: Context, attrs: AttributeSet? = null, val amid: String, val filePath: String, val oss: OSS?, val ak: String, private val imContext: IMSdk.IMSDKContext, private val imDelegate: IMSdk.IMDelegate? = null) : ConstraintLayout(context, attrs), IMSdkInitShowStatus {
    companion object {
        /**
         * The constructor is private, so code outside the class builds the view here; attrs is
         * always null on this path.
         */
        internal fun newInstance(context: Context, amid: String, filePath: String, oss: OSS?, ak: String, imContext: IMSdk.IMSDKContext, imDelegate: IMSdk.IMDelegate?): IMPdfPreview {
            return IMPdfPreview(context = context, amid = amid, filePath = filePath, oss = oss, ak = ak, imContext = imContext, imDelegate = imDelegate)
        }
    }

    /**
     * Inflates with this layout as parent, so pdfView, the error view and viewStub become children
     * of this view and findViewById below can reach viewStub.
     */
    private val mBinding: LayoutImPdfBinding = LayoutImPdfBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The cover overlay is reached through this stub's get() in every status method.
     */
    private var mIMCoverViewStub: Stub<IMCoverView>? = Stub(findViewById<ViewStub>(R.id.viewStub))
    private val imCoverViewUISetting = IMCoverView.IMCoverUISetting()
    /**
     * User recorded at construction or at the last successful init; showSuccess compares it with
     * the context's current user.
     */
    private var me: IMShareMeModel? = null
    private var initSdkEvent: EventCenter<InitSdkEvent>? = null
    private var messageEvent: EventCenter<IMMessageEvent>? = null
    private var mid: String = ""
    private var adapter: PDFPagerAdapter? = null

    init {
        imCoverViewUISetting.backgroundColor = ColorUtils.getColor(R.color.white)
        imCoverViewUISetting.logoColor = ColorUtils.getColor(R.color.text_A2A8C3)
        imCoverViewUISetting.textColor = ColorUtils.getColor(R.color.text_5E6A81)

        // If the PDF can't be opened, the error handler swaps the pager for the error view.
        adapter = PDFPagerAdapter.Builder(context).setPdfPath(filePath).setErrorHandler {
            mBinding.pdfView.gone()
            mBinding.imageLoadErrorView.visible()
        }.create()
        mBinding.pdfView.adapter = this.adapter

        me = (imContext as IMContext<*, *>).me as? IMShareMeModel
        mid = MessageId.create(amid, ak)

        // Registered from init, so both listeners stay active until release.
        this.setupMessageEvent(imContext = imContext)
        this.setupInitSdk()
    }

    private fun setupMessageEvent(imContext: IMSdk.IMSDKContext) {
        messageEvent = MessageDb.INSTANCE.addMessageCallback(context as? LifecycleOwner, object : IMMessageEvent.MessageListener {
            override fun onReceiveMessage(data: IMMessageEvent.EventData?) {
                // A null event, an empty id set, or a set without amid is ignored, so only changes
                // to this preview's message go on.
                val mids = data?.mids ?: mutableSetOf()
                if (mids.isEmpty()) return
                if (!mids.contains(amid)) return

                // Resolves the item at the strategy's current index; with no strategy or no item
                // nothing happens, and the coroutine starts only when context is a LifecycleOwner.
                MediaPreview.getInstance().strategy?.let {
                    val currentIndex = it.currentIndex()
                    MediaPreview.getInstance().strategy?.current(currentIndex)?.let {
                        val currentData = it
                        (context as? LifecycleOwner)?.lifecycleScope?.launch(
                            Dispatchers.IO,
                            block = IMPdfPreviewSetupMessageEventOnReceiveMessageClosure1x1(imContext, this@IMPdfPreview, currentIndex, currentData)
                        )
                    }
                }
            }
        })
    }

    suspend fun getActionData(): IMMediaMoreActionVo? {
        // An empty share user id is treated as an expired token: the delegate gets TOKEN_EXPIRE
        // and no actions are returned.
        if (getShareUserId(imContext).isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return null
        }
        // Otherwise the actions come from the preview strategy, or null when none is set.
        MediaPreview.getInstance().strategy?.let {
            return it.getMediaMoreActionVo()
        }
        return null
    }

    private fun setupInitSdk() {
        initSdkEvent = IMManager.addInitSdkCallBack(context as? LifecycleOwner, object : InitSdkEvent.InitSdkListener {
            override fun onInitSdk(data: InitSdkEvent.EventData?) {
                data ?: return
                val initSdkStatus = data.status
                // The status object decides which show method of this view to call.
                val sdkInitStatus = StatusFactory.getStatus(initSdkStatus)
                sdkInitStatus.showView(this@IMPdfPreview)
            }
        })
    }

    override fun showFailed() {
        // Each cover method applies the same UI setting, delegate and context to the cover and
        // makes it visible.
        mIMCoverViewStub?.get()?.setUISetting(imCoverViewUISetting)?.setDelegate(imDelegate)?.setIMContext(imContext)?.showFailed()
        mIMCoverViewStub?.get()?.visible()
    }

    override fun showLogging(tips: String) {
        mIMCoverViewStub?.get()?.visible()
        mIMCoverViewStub?.get()?.setUISetting(imCoverViewUISetting)?.setDelegate(imDelegate)?.setIMContext(imContext)?.showLogging(tips = tips)
    }

    override fun showTokenError() {
        mIMCoverViewStub?.get()?.visible()
        // Token errors reuse the logging cover, with no tips.
        mIMCoverViewStub?.get()?.setUISetting(imCoverViewUISetting)?.setDelegate(imDelegate)?.setIMContext(imContext)?.showLogging()
    }

    override fun showSuccess() {
        //账号不为空逻辑
        if (me?.uid.isNullOrEmpty() == false) {
            if (me?.uid != ((imContext as IMContext<*, *>).me as? IMShareMeModel)?.uid) {
                me = null
                mIMCoverViewStub?.get()?.setUISetting(imCoverViewUISetting)?.showForbid()
                return
            }
        }

        // With no recorded uid or a matching one, the current user is recorded and the cover
        // hidden.
        me = (imContext as IMContext<*, *>).me as? IMShareMeModel
        mIMCoverViewStub?.get()?.gone()
    }

    fun showMessageDelete() {
        mIMCoverViewStub?.get()?.setUISetting(imCoverViewUISetting)?.showMessageDelete()
        mIMCoverViewStub?.get()?.visible()
    }

    fun release() {
        initSdkEvent?.removeCallback()
        // Listener fields are nulled so a second call, such as from onDetachedFromWindow after a
        // manual release, does not remove them again.
        initSdkEvent = null
        messageEvent?.removeCallback()
        messageEvent = null
        adapter?.close()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.release()
    }
}
