/*
 * Shows a full-screen, swipeable preview of images and videos on top of ViewTransitionView's open
 * and close transition. After the base layout is inflated, a horizontal RecyclerView driven by
 * ViewPagerLayoutManager is bound to the shared MediaPreview.instance strategy, which supplies the
 * items, the starting index and the file paths. Data setup runs at once if the strategy already
 * has items, otherwise when MediaPreview reports that loading is complete. Page changes are
 * reported to the PreviewDelegate and recompute isCanDownOrigin and isCanSave, which gate
 * startDownOriginImage and saveFile. SDK init status and message events come in through registered
 * callbacks, and release drops them on detach. On close, the current page's image is copied into
 * the transition preview view before the base hide runs and MediaPreview is reset.
 */
package com.im.sdk.view.mediapreview.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ThreadUtils
import com.im.common.IMContext
import com.im.common.db.event.EventCenter
import com.im.common.oss.OSS
import com.im.sdk.IMSdk.IMDelegate
import com.im.sdk.IMSdk.IMSDKContext
import com.im.sdk.R
import com.im.sdk.config.IMSdkError
import com.im.sdk.db.cache.getShareUserId
import com.im.sdk.db.dao.MessageDb
import com.im.sdk.db.event.IMMessageEvent
import com.im.sdk.db.event.InitSdkEvent
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.logic.manager.IMManager
import com.im.sdk.view.IMCoverView
import com.im.sdk.view.base.IMLoadingView
import com.im.sdk.view.ext.Stub
import com.im.sdk.view.ext.getColor
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.adapter.IMMediaPreviewAdapter
import com.im.sdk.view.mediapreview.core.callback.MediaLoadCompleteCallback
import com.im.sdk.view.mediapreview.ext.loadVideo
import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.pager_transition.ImViewTransitionConfig
import com.im.sdk.view.mediapreview.pager_transition.RBaseViewHolder
import com.im.sdk.view.mediapreview.utils.ViewPagerLayoutManager
import com.im.sdk.view.mediapreview.widget.ImCustomImageView
import com.im.sdk.view.mediapreview.widget.ImCustomVideoView
import com.im.sdk.view.mediapreview.widget.SubsamplingScaleDragCloseImageView
import com.im.sdk.view.status.IMSdkInitShowStatus
import com.im.sdk.view.status.StatusFactory
import com.im.sdk.view.vo.IMMediaMoreActionVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/** 分页预览转场布局 */
class PagerTransitionView private constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    oss: OSS?,
    imContext: IMSDKContext,
    private val imDelegate: IMDelegate? = null
) : ViewTransitionView(context, attrs, defStyleAttr, oss, imContext), IMSdkInitShowStatus {
    /**
     * Assigned in initFindById during onInitBaseView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var recyclerView: RecyclerView
    private lateinit var imLoadingView: IMLoadingView
    /**
     * Stored by finishView and run in noAnimRemoveFragment; while it is null, delegate.finish()
     * runs instead.
     */
    private var finishCallback: (() -> Unit)? = null
    /** Pager View适配器 */
    private var mAdapter: IMMediaPreviewAdapter? = null
    /** Pager View布局管理器 */
    private var layoutManager: ViewPagerLayoutManager? = null
    /**
     * Recomputed by showImageDown on every page selection. It is true only for an origin item with
     * no posterVo whose local original file is missing, and it gates startDownOriginImage.
     */
    private var isCanDownOrigin = false
    /**
     * Set by showImageDown to true only for items without a posterVo; it gates saveFile.
     */
    private var isCanSave = false
    private val mutex = Mutex()

    /** SDK状态遮罩布局 */
    private var mIMCoverViewStub: Stub<IMCoverView>? = null
    /**
     * User recorded in initData and re-recorded in showSuccess; showSuccess compares it with the
     * context's current user to detect an account change.
     */
    private var me: IMShareMeModel? = null
    /**
     * Registration handle from IMManager.addInitSdkCallBack, removed and nulled in release.
     */
    private var initSdkEvent: EventCenter<InitSdkEvent>? = null
    /** 初始化SDK布局UI配置 */
    private val imSdkInitViewUISetting = IMCoverView.IMCoverUISetting()

    /**
     * Registration handle from MessageDb.addMessageCallback, removed and nulled in release.
     */
    private var messageEvent: EventCenter<IMMessageEvent>? = null

    private val TAG = "PagerTransitionView"

    /**
     * 获取初始化控件布局
     */
    override fun getContentLayoutId(): Int {
        return R.layout.base_im_pager_transition_layout
    }

    /**
     * 初始化基础布局内容
     *
     * @param viewHolder 基础布局ViewHolder
     */
    override fun onInitBaseView(viewHolder: RBaseViewHolder) {
        // The base class runs first so the holder's views exist. Views are then looked up before
        // the list is set up, because initData assigns the adapter to recyclerView.
        super.onInitBaseView(viewHolder)
        initFindById(viewHolder)
        onInitRecyclerView()
    }

    /**
     * 初始化内容布局View
     *
     * @param viewHolder 基础布局ViewHolder
     */
    private fun initFindById(viewHolder: RBaseViewHolder) {
        // The !! makes setup throw if the content layout lacks these ids.
        recyclerView = viewHolder.v(R.id.base_recycler_view)!!
        imLoadingView = viewHolder.v(R.id.loadingView)!!
        // The cover shown by the IMSdkInitShowStatus callbacks is reached through this Stub.
        mIMCoverViewStub = Stub(findViewById<ViewStub>(R.id.viewStub))
        // These colors are applied to the cover whenever a status callback configures it.
        imSdkInitViewUISetting.logoColor = ColorUtils.getColor(R.color.white)
        imSdkInitViewUISetting.backgroundColor = ColorUtils.getColor(R.color.text_0D1324)
        imSdkInitViewUISetting.buttonTextColor = ColorUtils.getColor(R.color.text_00C6DB)
        imSdkInitViewUISetting.buttonBorderColor = ColorUtils.getColor(R.color.text_00C6DB)
        imSdkInitViewUISetting.textColor = ColorUtils.getColor(R.color.white)
        imSdkInitViewUISetting.logoColor = ColorUtils.getColor(R.color.white)
    }

    /**
     * 初始化内容布局View
     */
    private fun onInitRecyclerView() {
        // The context is cast to LifecycleOwner, so a host context that is not one throws
        // ClassCastException here.
        MediaPreview.instance.addLoadMediaCompleteCallback(context as LifecycleOwner,
            object : MediaLoadCompleteCallback {
                override fun onLoadComplete() {
                    // Posting to the UI thread keeps initData's view work on the main thread,
                    // whatever thread the callback fires on.
                    ThreadUtils.runOnUiThread {
                        initData()
                        // Rechecks the transition end after late data arrives, so the list is
                        // revealed if the show animation has already finished.
                        transitionAnimEnd()
                    }
                }
            })
        // A null strategy or zero items defers setup to the load-complete callback above. Each
        // initData call builds a new adapter and registers both event callbacks again.
        if ((MediaPreview.instance.strategy?.totalCount() ?: 0) != 0)  initData()
    }

    /** 初始化数据 */
    private fun initData() {
        // SDK资源初始化
        val imContext = imContext as IMContext<*, *>
        // Recorded here so showSuccess can tell whether a different user has since logged in.
        me = imContext.me as? IMShareMeModel
        setupInitSdk()
        setupMessageEvent(this.imContext)
        mAdapter = IMMediaPreviewAdapter(oss, this.imContext, delegate)
        recyclerView.adapter = mAdapter
        // 初始位置
        val currentPosition = MediaPreview.instance.strategy?.currentIndex() ?: 0
        val showReverse = MediaPreview.instance.showReverse
        // showReverse also sets stackFromEnd below and makes getIndex count from the end.
        layoutManager = ViewPagerLayoutManager(context, RecyclerView.HORIZONTAL, showReverse)
        recyclerView.layoutManager = layoutManager
        // 滑动触摸事件
        baseMatrixLayout?.bindLayoutManager(layoutManager)
        // 反向列表
        layoutManager?.setStackFromEnd(showReverse)
        // 跳转到当前位置
        layoutManager?.scrollToPosition(currentPosition)
        // 监听滑动状态改变
        layoutManager?.setOnViewPagerListener(object : ViewPagerLayoutManager.OnViewPagerListener{
            override fun onInitComplete() {}
            override fun onPageRelease(isNext: Boolean, position: Int) {}
            // Each selected page updates the indicator, recomputes the save and download flags,
            // and asks the page's view whether to prompt about deletion.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // 当前下标
                delegate?.indicatorData(getIndex(position), mAdapter?.itemCount ?: 1)
                // 是否需要显示下载原图布局
                showImageDown(position)
                // 是否需要查看删除弹窗
                checkMessageDel(position)
            }
            override fun onLayoutComplete() {}
        })
        // 当前显示指数
        delegate?.indicatorData(getIndex(currentPosition), mAdapter?.itemCount ?: 1)
        // The starting page is reported directly with the same indicator and flag update.
        // checkMessageDel is not called for it here.
        showImageDown(currentPosition)
    }

    /** 监听删除的消息 */
    private fun setupMessageEvent(imContext: IMSDKContext) {
        // Registration is tied to the context's lifecycle when it is a LifecycleOwner; otherwise
        // null is passed.
        messageEvent = MessageDb.INSTANCE.addMessageCallback(this.context as? LifecycleOwner, object : IMMessageEvent.MessageListener{
            override fun onReceiveMessage(data: IMMessageEvent.EventData?) {
                // Events with null or empty mids return without doing any work.
                val dataMids = data?.mids ?: return
                if (dataMids.isEmpty()) return
                val mediaVos = MediaPreview.instance.strategy?.getMediaVos() ?: ArrayList()
                // If several previewed items share a mid, associateBy keeps the last one.
                val mediaVoMap = mediaVos.associateBy { it.mid }
                // Only mids that belong to previewed items go on. For example, event mids {a, b}
                // against previewed {b, c} leave {b}; no overlap returns without launching the IO
                // coroutine.
                val mutableSet = dataMids.intersect(mediaVoMap.keys.toSet())
                if (mutableSet.isEmpty()) return
                (context as? LifecycleOwner)?.lifecycleScope?.launch(
                    Dispatchers.IO,
                    block = PagerTransitionViewSetupMessageEventOnReceiveMessageClosure1x1(mutableSet, imContext, mediaVoMap)
                )
            }
        })
    }

    /** 监听SDK初始化 */
    private fun setupInitSdk() {
        // For each non-null status update, this view is passed as the IMSdkInitShowStatus to the
        // status object that StatusFactory picks for the reported code.
        initSdkEvent =  IMManager.addInitSdkCallBack(
            this.context as? LifecycleOwner,
            object : InitSdkEvent.InitSdkListener {
                override fun onInitSdk(data: InitSdkEvent.EventData?) {
                    data?.let {
                        StatusFactory.getStatus(it.status)
                            .showView(this@PagerTransitionView)
                    }
                }
            })
    }

    /**
     * Converts an adapter position into a 1-based indicator index. Normally it is position + 1.
     * With showReverse it is counted from the end: with 5 items, position 0 gives 5 and position 4
     * gives 1. It returns 0 when there is no adapter.
     */
    private fun getIndex(position: Int): Int {
        var index = 0
        mAdapter?.itemCount?.let { totalCount ->
            val showReverse = MediaPreview.instance.showReverse
            index = when {
                showReverse -> {
                    totalCount - position
                }

                else -> position.plus(1)
            }
        }
        return index
    }

    /**
     * 检测当前消息是否需要询问是否一同删除
     */
    private fun checkMessageDel(position: Int) {
        // Returns when the page's view is not laid out. A page with an imageView is treated as an
        // image; otherwise the video view, if present, gets the check.
        val findViewByPosition = layoutManager?.findViewByPosition(position) ?: return
        val imageView = findViewByPosition.findViewById<ImCustomImageView>(R.id.imageView)
        val currentData = MediaPreview.instance.strategy?.getMediaVos()?.get(position)
        if (imageView != null) {
            imageView.checkMessageDel(currentData)
        } else {
            findViewByPosition.findViewById<ImCustomVideoView>(R.id.videoPlayViewIm)
                ?.checkMessageDel(currentData)
        }
    }

    /**
     * 是否显示查看原图布局
     */
    private fun showImageDown(position: Int) {
        // A null item clears both flags, and an item with a posterVo also clears both. Only items
        // without a posterVo may be saved.
        val currentData = MediaPreview.instance.strategy?.current(position)
        if (currentData == null) {
            isCanDownOrigin = false
            isCanSave = false
            return
        }
        val posterVo = currentData.posterVo
        if (posterVo == null) {
            isCanSave = true
            val originImage = MediaPreview.instance.strategy?.getOriginImage(currentData).orEmpty()
            // Download is offered only for an origin item whose original file is not on disk. With
            // the file already present, or for a non-origin item, it is not offered.
            if (currentData.isOrigin && !FileUtils.isFileExists(originImage)) {
                isCanDownOrigin = true
            } else {
                isCanDownOrigin = false
            }
        } else {
            isCanDownOrigin = false
            isCanSave = false
        }
    }

    private fun showOriginStatus(
        isCanDownOrigin: Boolean,
        fileSize: Long = 0,
        currentData: IMMediaVo? = null
    ) {
    }

    /**
     * Non-null only while the preview fade runs. showBtn uses it as a guard, so a second call
     * during the fade starts nothing.
     */
    private var animatorY: ValueAnimator? = null

    /** 显示列表并淡出过渡预览图 */
    private fun showBtn() {
        recyclerView.visibility = View.VISIBLE
        recyclerView.alpha = 1F

        if (animatorY == null) {
            // Animates from 0 to 10 over 400 ms, and the preview alpha is (10 - value) / 10. At a
            // value of 2.5, for example, the preview is 0.75 opaque.
            animatorY = ValueAnimator.ofFloat(0f, 10f)
            animatorY?.duration = 400L
            // Clearing the preview background lets the list behind it show through as the preview
            // fades.
            previewView?.setBackgroundColor(getColor(R.color.transparent))
            animatorY?.addUpdateListener {
                val fl = it.animatedValue as Float
                previewView?.alpha = (10f - fl) / 10f

            }
            animatorY?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                // The preview is hidden and its alpha restored to 1 so it is fully opaque for the
                // exit transition. Clearing animatorY allows a later showBtn to fade again.
                override fun onAnimationEnd(animator: Animator) {
                    previewView?.visibility = View.GONE
                    previewView?.alpha = 1F
                    animatorY?.removeAllListeners()
                    animatorY?.removeAllUpdateListeners()
                    animatorY = null
                }

                // Cancellation, as triggered from doTransitionHide, leaves the same end state as a
                // finished fade.
                override fun onAnimationCancel(animator: Animator) {
                    previewView?.visibility = View.GONE
                    previewView?.alpha = 1F
                    animatorY?.removeAllListeners()
                    animatorY?.removeAllUpdateListeners()
                    animatorY = null
                }

                override fun onAnimationRepeat(animator: Animator) {

                }

            })
            animatorY?.start()
        }
    }

    /** 转场动画开始 */
    private fun transitionAnimStart() {
        // If the transition target is the preview view, the preview is shown and the list kept at
        // alpha 0 until showBtn fades it in. Otherwise, with a positive pagerCount, the list is
        // shown directly and the preview hidden.
        if (transitionConfig.transitionAnimView.invoke(this) == previewView)  {
            previewView?.visibility = View.VISIBLE
            recyclerView.alpha = 0F
        } else if (transitionConfig.pagerCount > 0) {
            previewView?.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /** 转场动画结束 */
    private fun transitionAnimEnd() {
        // Both onTransitionShowEnd and the load-complete callback call this. The guard ensures the
        // list is revealed only once the transition has ended, by whichever call comes after that
        // point.
        if (!isTransitionAnimEnd()) return
        val pagerCount = transitionConfig.pagerCount
        // A non-positive pagerCount leaves the list hidden and only logs.
        if (pagerCount <= 0) {
            Log.e("tag", "transitionAnimEnd: $pagerCount")
        } else {
            showBtn()
        }
    }

    /** 转场动画预设值 */
    override fun onTransitionShowBeforeValues() {
        super.onTransitionShowBeforeValues()
        transitionAnimStart()
    }

    /** 隐藏动画预设值 */
    override fun onTransitionHideBeforeValues() {
        super.onTransitionHideBeforeValues()
        transitionAnimStart()
    }

    /** 转场动画结束 */
    override fun onTransitionShowEnd() {
        super.onTransitionShowEnd()
        transitionAnimEnd()
    }

    /**
     * 撤离组件 惯性滑动
     */
    override fun doTransitionHide(isOpenAnimation: Boolean) {
        // Alpha is reset before any running fade is cancelled. Cancelling runs onAnimationCancel,
        // which hides the preview and clears animatorY, so the removal calls below act only when
        // animatorY is still set.
        previewView?.alpha = 1F
        animatorY?.cancel()
        animatorY?.removeAllListeners()
        animatorY?.removeAllUpdateListeners()
        (previewView as? PreviewView)?.setHideView(true)
        mAdapter?.onBackPressed()
        // Also read back through getBackgroundCurrentColor after closing starts.
        transitionConfig.backgroundCurrentColor = getColor(R.color.transparent)
        // A drag value of 1F is sent to the delegate as the exit starts.
        delegate?.dragValue(1F)
        // 获取声明图片文件
        getNewImageDrawable()
        // The list is hidden and removed from the matrix layout, leaving the preview view, just
        // filled by getNewImageDrawable, for the exit.
        recyclerView.gone()
        baseMatrixLayout?.removeView(recyclerView)
        // The base hide uses the configured openAnimation value rather than the isOpenAnimation
        // argument.
        super.doTransitionHide(MediaPreview.instance.mediaPreviewConfig.openAnimation)
        // Shared preview state is reset after the hide starts, so later strategy reads in this
        // view get whatever reset leaves.
        MediaPreview.instance.reset()
    }

    /**
     * 获取新的图片文件
     */
    private fun getNewImageDrawable() {
        // The current page's image is copied into the preview only when the transition source is
        // an AppCompatImageView; otherwise the preview image is cleared.
        if (MediaPreview.instance.transitionView is AppCompatImageView) {
            layoutManager?.let {
                // When no item is fully visible, this returns RecyclerView.NO_POSITION,
                // findViewByPosition yields null, and the preview keeps its current image.
                val position = it.findFirstCompletelyVisibleItemPosition()
                val findViewByPosition = layoutManager?.findViewByPosition(position)
                val appCompatImageView =
                    findViewByPosition?.findViewById<AppCompatImageView>(R.id.photo_view_preview)
                        ?: return
                appCompatImageView.visible()
                val drawable = appCompatImageView.drawable
                // newDrawable gives the preview its own drawable from the page's constant state. A
                // non-bitmap result falls back to loading by item type.
                val constantState: Drawable? = drawable?.mutate()?.constantState?.newDrawable()
                if (constantState is BitmapDrawable) {
                    (previewView as? ImageView)?.setImageDrawable(constantState)
                } else {
                    jumpNewIsImageVideo(position)
                }
            }
        } else {
            (previewView as? ImageView)?.setImageDrawable(null)
        }
    }

    /**
     * 通过位置设置对应的图片信息
     */
    private fun jumpNewIsImageVideo(
        position: Int
    ) {
        // 1: 图片 2: 视频
        when (mAdapter?.getItemViewType(position) ?: 1) {
            // Per the comment above, type 1 is an image and type 2 a video. Without an adapter the
            // image path is taken.
            1 ->  setImagePreview(position)
            2 ->  setVideoPreview(position)
            else -> {
                (previewView as? ImageView)?.setImageDrawable(null)
            }
        }
    }

    /** 为过渡布局设置图片 */
    private fun setImagePreview(position: Int) {
        // Prefers the bitmap already held by the page's photoView. If there is none, the thumbnail
        // file is loaded only when it exists; otherwise the preview is left unchanged.
        val currentData = MediaPreview.instance.strategy?.current(position)
        val findViewByPosition = layoutManager?.findViewByPosition(position) ?: return
        val photoView =
            findViewByPosition.findViewById<SubsamplingScaleDragCloseImageView>(R.id.photoView) ?: return
        val bitmap = photoView.bitmap
        if (null == bitmap) {
            val thumbImagePath = MediaPreview.instance.strategy?.getThumbImage(currentData).orEmpty()
            if (FileUtils.isFileExists(thumbImagePath)) {
                (previewView as? ImageView)?.loadVideo(thumbImagePath)
            }
        } else {
            (previewView as? ImageView)?.setImageBitmap(bitmap)
        }
    }

    /** 为过渡布局设置视频封面 */
    private fun setVideoPreview(position: Int) {
        // Video pages use only the thumbnail file, and nothing is loaded when that file is
        // missing.
        val currentData = MediaPreview.instance.strategy?.current(position)
        val thumbImagePath = MediaPreview.instance.strategy?.getThumbImage(currentData).orEmpty()
        if (FileUtils.isFileExists(thumbImagePath)) {
            (previewView as? ImageView)?.loadVideo(thumbImagePath)
        }
    }

    /** 不带动画关闭当前Fragment */
    override fun noAnimRemoveFragment() {
        // The callback given to finishView takes priority, because invoke returns non-null Unit;
        // delegate.finish() runs only when no callback was stored.
        super.noAnimRemoveFragment()
        /* 回调 */
        finishCallback?.invoke() ?: run {
            delegate?.finish()
        }
    }

    /**
     * 退出布局
     */
    fun finishView(finishCallback: () -> Unit) {
        // Requires a logged-in user. With an empty uid it reports TOKEN_EXPIRE and returns without
        // storing the callback or closing.
        val imContext = imContext as IMContext<*, *>
        val uid = (imContext.me as? IMShareMeModel)?.uid.orEmpty()
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return
        }
        this.finishCallback = finishCallback
        MediaPreview.instance.mediaPreviewConfig.openAnimation.let {
            doTransitionHide(it)
        }
    }

    /** 拖拽关闭 */
    override fun dragValue(dragValue: Float) {
        super.dragValue(dragValue)
        // Drag progress is forwarded to the delegate after the base handling.
        delegate?.dragValue(dragValue)
    }

    /** 下滑关闭动画开始 */
    override fun startFinishAnimation() {
        super.startFinishAnimation()
        delegate?.startFinishAnimation()
    }

    /**
     * 获取更多操作数据
     * @return IMMediaMoreActionVo?
     */
    suspend fun getActionData(): IMMediaMoreActionVo? {
        // Performs the same logged-in check as the other actions, but reads the uid through
        // getShareUserId.
        val uid = getShareUserId(imContext)
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return null
        }
        return MediaPreview.instance.strategy?.getMediaMoreActionVo()
    }

    /**
     * 是否显示底部Bar
     * @return Boolean
     */
    fun getShowSettingBar(): Boolean {
        return MediaPreview.instance.showSettingBar
    }

    /**
     * 图片裁剪功能类型
     * @return Int
     */
    fun getCutType(): Int {
        return MediaPreview.instance.cutType
    }

    /**
     * 获取当前索引位置的原图地址
     * @return String?
     */
    fun getCurrentOriginImage(): String? {
        // This and the getters below use the strategy's current index, not the pager's visible
        // position, and return null when no strategy is set.
        MediaPreview.instance.strategy?.let {
            val currentIndex = it.currentIndex()
            val mediaVo = MediaPreview.instance.strategy?.current(currentIndex)
            return MediaPreview.instance.strategy?.getOriginImage(mediaVo)
        }
        return null
    }

    /**
     * 获取当前索引位置的Mid
     * @return String?
     */
    fun getCurrentMid(): String? {
        MediaPreview.instance.strategy?.let {
            val currentIndex = it.currentIndex()
            val currentData = MediaPreview.instance.strategy?.current(currentIndex)
            return currentData?.mid
        }
        return null
    }

    /**
     * 获取当前显示的Bucket ID
     * @return String?
     */
    fun getCurrentBucketId(): String? {
        val currentBucketId = MediaPreview.instance.strategy?.let {
            val currentIndex = it.currentIndex()
            MediaPreview.instance.strategy?.current(currentIndex)?.fileVo?.bucketId
        }
        return currentBucketId
    }

    /**
     * 获取当前文件大小
     */
    fun getCurrentFileSize(): Long? {
        MediaPreview.instance.strategy?.let {
            val currentIndex = it.currentIndex()
            val mediaVo = MediaPreview.instance.strategy?.current(currentIndex)
            return mediaVo?.originFileSize
        }
        return null
    }

    /**
     * 开始下载原图
     */
    fun startDownOriginImage(): Boolean {
        // Returns true only when a user is logged in, the last showImageDown allowed download, and
        // the current index's page view with an imageView is laid out.
        val imContext = imContext as IMContext<*, *>
        val uid = (imContext.me as? IMShareMeModel)?.uid.orEmpty()
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return false
        }
        if (!isCanDownOrigin) return false
        MediaPreview.instance.strategy?.let {
            val currentIndex = it.currentIndex()
            val findViewByPosition = layoutManager?.findViewByPosition(currentIndex) ?: return false
            val mediaVo = MediaPreview.instance.strategy?.current(currentIndex) ?: return false
            val imageView =
                findViewByPosition.findViewById<ImCustomImageView>(R.id.imageView) ?: return false
            imageView.startDownOrigin(mediaVo)
            return true
        }
        return false
    }

    /**
     * 保存当前文件
     */
    fun saveFile(): Boolean {
        // Returns true only when a user is logged in, the last showImageDown allowed saving, and
        // the current page's imageView is laid out.
        val imContext = imContext as IMContext<*, *>
        val uid = (imContext.me as? IMShareMeModel)?.uid.orEmpty()
        if (uid.isEmpty()) {
            imDelegate?.onError(IMSdkError.TOKEN_EXPIRE.value)
            return false
        }
        if (!isCanSave) return false
        MediaPreview.instance.strategy?.let {
            val currentIndex = it.currentIndex()
            val findViewByPosition = layoutManager?.findViewByPosition(currentIndex) ?: return false
            val imageView =
                findViewByPosition.findViewById<ImCustomImageView>(R.id.imageView) ?: return false
            imageView.saveImage()
            return true
        }
        return false
    }

    /**
     * 当前预览页背景颜色
     * @return Int?
     */
    fun getBackgroundCurrentColor(): Int? {
        // doTransitionHide sets this to transparent when closing starts.
        return transitionConfig.backgroundCurrentColor
    }

    /**
     * 实现PreviewDelegate接口的类，对预览页进行操作控制
     */
    interface PreviewDelegate {
        /**
         * currentIndex comes from getIndex and is 1-based. totalCount is the adapter's item count,
         * or 1 when there is no adapter.
         */
        fun indicatorData(currentIndex: Int, totalCount: Int)
        fun showSettingBar(isShowBar: Boolean? = null)
        fun itemClickListener()
        fun itemLongClickListener()
        /**
         * Receives drag progress, and 1F when doTransitionHide starts.
         */
        fun dragValue(dragValue: Float)
        fun syncOriginalDownLoadStatus()
        fun startFinishAnimation()
        fun finish()
    }

    /**
     * Optional; every call on it is null-checked, so the preview also runs without a delegate.
     */
    private var delegate: PreviewDelegate? = null

    /**
     * 为当前预览页设置预览代理
     * @param delegate PreviewDelegate
     */
    fun setPreviewDelegate(delegate: PreviewDelegate) {
        this.delegate = delegate
    }

    override fun showFailed() {
        // Each status method configures the cover with the UI colors, the SDK delegate and the
        // context before switching its state.
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.setDelegate(imDelegate)?.setIMContext(imContext)?.showFailed()
        mIMCoverViewStub?.get()?.visible()
    }

    override fun showLogging(tips: String) {
        mIMCoverViewStub?.get()?.visible()
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.setDelegate(imDelegate)?.setIMContext(imContext)?.showLogging(tips)
    }

    override fun showTokenError() {
        mIMCoverViewStub?.get()?.visible()
        // Token errors call the cover's showLogging without tips.
        mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)?.setDelegate(imDelegate)?.setIMContext(imContext)?.showLogging()
    }

    override fun showSuccess() {
        // If a user was recorded and the current uid differs (recorded A, now B), the pager is
        // emptied, the cover switched to forbid, and me cleared. A later success then records the
        // new user and hides the cover. With no recorded user, or the same uid, the cover is
        // hidden at once.
        val imContext = imContext as IMContext<*, *>
        val userId = (imContext.me as? IMShareMeModel)?.uid.orEmpty()
        if (!me?.uid.isNullOrEmpty()) {
            if (me?.uid != userId)  {
                me = null
                // 禁止显示已经拉取过得消息到数组
                mAdapter?.setDatas(arrayListOf())
                // 只显示禁止交互页面 但保留之前的记录
                mIMCoverViewStub?.get()?.setUISetting(imSdkInitViewUISetting)
                    ?.showForbid()
                return
            }
        }
        me = imContext.me as? IMShareMeModel
        mIMCoverViewStub?.get()?.gone()
    }

    /**
     * 取消注册所有的回调
     */
    fun release() {
        // Unregisters both event callbacks before calling clear(). The handles are nulled, so a
        // repeated call does not remove them again.
        initSdkEvent?.removeCallback()
        initSdkEvent = null
        messageEvent?.removeCallback()
        messageEvent = null
        clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Callbacks are dropped whenever the view leaves the window.
        release()
    }

    companion object {
        /**
         * 获取实例
         *
         * @param context 上下文
         * @param oss OSS服务
         * @param imContext IM SDK上下文
         * @param imDelegate IM SDK事件代理
         * @param init ImViewTransitionConfig 初始化配置
         */
        internal fun newInstance(
            context: Context,
            oss : OSS?,
            imContext: IMSDKContext,
            imDelegate: IMDelegate? = null,
            init: ImViewTransitionConfig.() -> Unit = PagerTransitionViewCompanionNewInstanceClosure
        ): PagerTransitionView {
            // The constructor is private, so instances come from here. The init block is applied
            // to transitionConfig right after construction, before the view is attached or laid
            // out.
            val fragment = PagerTransitionView(context, oss = oss, imContext = imContext, imDelegate = imDelegate)
            fragment.transitionConfig.apply(init)
            return fragment
        }
    }
}
