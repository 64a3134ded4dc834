/*
 * Looping Lottie loading animation for the chat screen that picks one of three bundled asset
 * files. start() first reads a UI setting: if loading is turned off it cancels the view and
 * returns. Otherwise it stores an asset choice in loadingLayout. setAnimation() then checks that
 * choice, loads it and makes it repeat forever, and play() begins playback. The constructors add
 * nothing beyond the Lottie superclass.
 */
package com.im.sdk.view.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.im.sdk.config.IMUiSetting
import com.im.sdk.view.ext.gone

/**
 * @Description 聊天界面Loading
 */
class IMChatViewLoadingLottieView : LottieAnimationView {
    /**
     * 有头像
     */
    private val haveHeadJson = "chat_view_loading/chat_view_loading_have_head.json"
    /**
     * 无头像
     */
    private val noHeadJson = "chat_view_loading/chat_view_loading_no_head.json"
    /**
     * 付费
     */
    private val chatPayJson = "chat_view_loading/chat_pay.json"

    /**
     * 加载动画
     */
    private var loadingLayout: String? = null

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initializeAttrs(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initializeAttrs(attrs, defStyle)
    }

    private fun initializeAttrs(attrs: AttributeSet?, defStyleAttr: Int = 0) {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * 设置上方padding
     * */
    private fun setPaddingTop() {
        val paddingBottom = 0
        val paddingLeft = 0
        val paddingRight = 0
        val paddingTop = 20
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    fun start(
        imUiSetting: IMUiSetting,
        isShowLastSee: Boolean,
        isGroup: Boolean = false
    ) {
        if (!imUiSetting.isShowChatViewLoading) {
            cancel()
            return
        }
        // Order matters here: isShowLastSee is checked first, so start(setting, true, true) loads
        // chatPayJson, not haveHeadJson.
        loadingLayout = when {
            isShowLastSee -> {
                chatPayJson
            }
            isGroup -> {
                haveHeadJson
            }
            else -> {
                noHeadJson
            }
        }
        setAnimation()
        play()
    }

    fun setAnimation() {
        // Stops any running playback before the composition is swapped. checkLegal falls back to
        // noHeadJson when loadingLayout is null, for example if setAnimation() is called before
        // any start().
        cancelAnimation()
        //防止loading布局错误
        if (checkLegal()) {
            setAnimation(loadingLayout)
        } else {
            setAnimation(noHeadJson)
        }
        // Set after the asset is loaded, so every chosen asset loops until pause() or cancel().
        repeatCount = LottieDrawable.INFINITE
    }

    fun play() {
        playAnimation()
    }

    fun pause() {
        pauseAnimation()
    }

    fun cancel() {
        cancelAnimation()
        // Also calls the gone() extension on the view, and start() never reverses that call.
        this.gone()
    }

    /**
     * 判断loading布局是否合法
     */
    private fun checkLegal(): Boolean {
        return when (loadingLayout) {
            haveHeadJson -> {
                true
            }
            noHeadJson -> {
                true
            }
            chatPayJson -> {
                true
            }
            else -> {
                false
            }
        }
    }

}
