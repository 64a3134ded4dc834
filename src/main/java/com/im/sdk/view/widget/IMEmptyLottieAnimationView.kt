/*
 * Looping Lottie empty-state animation that shows one of nine bundled asset files. The asset name
 * comes from the im_empty_layout_lottie_fileName XML attribute, which defaults to the content
 * asset. It can also be set by chainable selectors such as network(), which only store the choice,
 * so setAnimation() or start() must follow to load it. Inflation loads the asset, and attaching or
 * detaching the view resumes or cancels playback; all of this is skipped in the layout editor.
 */
package com.im.sdk.view.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.im.sdk.R

/**
 * @Description Empty动画视图
 */
class IMEmptyLottieAnimationView : LottieAnimationView {
    private val _bind = "empty_layout/bind.json"
    private val _contact = "empty_layout/contact.json"
    private val _content = "empty_layout/content.json"
    private val _message = "empty_layout/message.json"
    private val _moments = "empty_layout/moments.json"
    private val _network = "empty_layout/network.json"
    private val _search = "empty_layout/search.json"
    private val _system = "empty_layout/system.json"
    private val _xiangji = "empty_layout/xiangji.json"

    private var emptyLayout: String? = null

    /**
     * Never changed in this class, so it stays false: onFinishInflate only loads the asset, and
     * attach and detach drive playback.
     */
    private var _loop: Boolean = false

    /**
     * This constructor skips initializeAttrs, so emptyLayout stays null until a selector is
     * called, and setAnimation then falls back to _content.
     */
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

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isInEditMode) {
            return
        }
        if (_loop) {
            start()
        } else {
            setAnimation()
        }
    }

    private fun initializeAttrs(attrs: AttributeSet?, defStyleAttr: Int = 0) {
        // defStyleAttr defaults to 0 for the two-argument constructor, so no default style
        // attribute is looked up.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.IMEmptyLayoutStyle,
            defStyleAttr,
            0
        )
        try {
            emptyLayout =
                typedArray?.getString(R.styleable.IMEmptyLayoutStyle_im_empty_layout_lottie_fileName)
                    ?: _content
            // An attribute set to an empty string is not null, so the elvis default above does not
            // catch it; this check does.
            if (emptyLayout.isNullOrEmpty()) {
                emptyLayout = _content
            }
        } catch (e: Exception) {
            emptyLayout = _content
        } finally {
            // The typed array is recycled on every path, including when reading the attribute
            // throws.
            typedArray?.recycle()
        }
    }

    /**
     * Selectors only store the asset name and return this for chaining, for example
     * view.network().start(). Without a following setAnimation or start, the old animation stays
     * on screen.
     */
    fun bind(): IMEmptyLottieAnimationView {
        emptyLayout = _bind
        return this
    }

    fun contact(): IMEmptyLottieAnimationView {
        emptyLayout = _contact
        return this
    }

    fun content(): IMEmptyLottieAnimationView {
        emptyLayout = _content
        return this
    }

    fun message(): IMEmptyLottieAnimationView {
        emptyLayout = _message
        return this
    }

    fun moments(): IMEmptyLottieAnimationView {
        emptyLayout = _moments
        return this
    }

    fun network(): IMEmptyLottieAnimationView {
        emptyLayout = _network
        return this
    }

    fun search(): IMEmptyLottieAnimationView {
        emptyLayout = _search
        return this
    }

    fun system(): IMEmptyLottieAnimationView {
        emptyLayout = _system
        return this
    }

    fun xiangji(): IMEmptyLottieAnimationView {
        emptyLayout = _xiangji
        return this
    }

    fun start() {
        setAnimation()
        play()
    }

    fun setAnimation() {
        cancelAnimation()
        //防止loading布局错误
        if (checkLegal()) {
            setAnimation(emptyLayout)
        } else {
            setAnimation(_content)
        }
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
    }

    /**
     * 判断loading布局是否合法
     */
    private fun checkLegal(): Boolean {
        return when (emptyLayout) {
            _bind -> {
                true
            }
            _contact -> {
                true
            }
            _content -> {
                true
            }
            _moments -> {
                true
            }
            _message -> {
                true
            }
            _network -> {
                true
            }
            _search -> {
                true
            }
            _system -> {
                true
            }
            _xiangji -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Detaching stops playback so a view that leaves the window does not keep animating.
        // Because _loop is false, this branch is always reached outside the editor.
        if (isInEditMode) {
            return
        }
        if (_loop) {
            return
        } else {
            cancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (isInEditMode) {
            return
        }
        if (_loop) {
            return
        } else {
            // Resumes playback on attach. Since onFinishInflate only loads the composition, this
            // is where an inflated view starts animating.
            play()
        }
    }

}
