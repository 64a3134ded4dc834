/*
 * Full-screen cover that shows SDK start-up states: a loading spinner with a tip, a failure with a
 * retry button, a forbidden notice and a message-deleted notice. Construction inflates the layout,
 * caches the child views and applies the default colours through setUISetting. Callers can then
 * chain setDelegate and setIMContext and switch between states with the show methods. Each show
 * method toggles the logo, retry, spinner and text, and starts or stops the spinner animation.
 */
package com.im.sdk.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.shape.ShapeTextView
import com.blankj.utilcode.util.ColorUtils
import com.im.common.IMContext
import com.im.common.utils.IMUtils
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.config.LoginError
import com.im.sdk.db.model.IMShareMeModel
import com.im.sdk.view.base.IMLoadingView
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible

class IMCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs){
    /**
     * Colours and cover visibility that setUISetting applies; the defaults are resolved from
     * resources each time an instance is created.
     */
    data class IMCoverUISetting(
        // 覆盖背景颜色
        var backgroundColor: Int = ColorUtils.getColor(R.color.white),
        // logo 颜色
        var logoColor: Int = Color.GRAY,
        // 文本字体颜色
        var textColor: Int = ColorUtils.getColor(R.color.text_0D1324),
        // 按钮描边颜色
        var buttonBorderColor: Int = ColorUtils.getColor(R.color.color_0BCADE),
        // 按钮字体颜色
        var buttonTextColor: Int = ColorUtils.getColor(R.color.color_0BCADE),
        // 按钮背景颜色
        var buttonSolidColor: Int = ColorUtils.getColor(R.color.transparent),
        // 聊天背景布局是否可见
        var contentCoverVisibility: Int = View.GONE
    )

    /**
     * Child views are nullable and every use goes through safe calls, so a missing id is skipped
     * rather than crashing.
     */
    var loadingView: IMLoadingView? = null
    var logo: AppCompatImageView? = null
    var text: AppCompatTextView? = null
    var retry: ShapeTextView? = null
    var contentCover: View? = null
    var contentView: View? = null
    /**
     * Both are read only by the retry click in showFailed; if either is unset, the click does
     * nothing useful.
     */
    private var mDelegate: IMSdk.IMDelegate? = null
    private var mIMContext: IMSdk.IMSDKContext? = null

    var uiSetting = IMCoverUISetting()

    init {
        // A clickable view consumes touches, so taps on the cover do not reach the views beneath
        // it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_im_sdk_init_detail, this)
        contentCover = findViewById(R.id.contentCover)
        contentView = findViewById(R.id.contentTipsLayout)
        loadingView = findViewById(R.id.viewInitSdkLoading)
        logo = findViewById(R.id.viewInitSdkLogo)
        text = findViewById(R.id.tvInitSdkText)
        retry = findViewById(R.id.tvInitSdkRetry)
        // Applying the defaults here also starts the spinner, so a new cover shows loading at
        // once.
        setUISetting(uiSetting)
    }

    /**
     * Stores the settings and reapplies them to every child view, returning this for chaining; it
     * restarts the spinner whatever state is showing.
     */
    fun setUISetting(uiSetting: IMCoverUISetting): IMCoverView {
        this.uiSetting = uiSetting
        loadingView?.setColor(uiSetting.logoColor)
        loadingView?.start()
        logo?.setColorFilter(uiSetting.logoColor)
        text?.setTextColor(uiSetting.textColor)

        retry?.shapeBuilder
            ?.setShapeStrokeColor(uiSetting.buttonBorderColor)
            ?.into(retry)
        retry?.setTextColor(uiSetting.buttonTextColor)

        setBackgroundColor(uiSetting.backgroundColor)
        // Unlike the cached views, root is looked up without a safe call, so the layout must
        // contain it.
        findViewById<View>(R.id.root).setBackgroundColor(uiSetting.backgroundColor)
        contentCover?.visibility = uiSetting.contentCoverVisibility
        contentCover?.setBackgroundResource(R.drawable.bg_im_sdk_content)
        return this
    }

    fun setDelegate(delegate: IMSdk.IMDelegate?): IMCoverView {
        this.mDelegate = delegate
        return this
    }

    fun setIMContext(imContext: IMSdk.IMSDKContext): IMCoverView {
        this.mIMContext = imContext
        return this
    }


    fun showLogging(tips: String? = "") {
        logo?.gone()
        retry?.gone()
        loadingView?.visible()
        loadingView?.start()
        text?.visible()
        // Null or empty tips fall back to the initializing string; for example, showLogging() with
        // its default "" shows that string.
        text?.text = if (tips.isNullOrEmpty()) IMUtils.sApp.getString(R.string.sdk_initializing) else tips
    }

    fun showFailed() {
        logo?.visible()
        retry?.visible()
        text?.visible()
        loadingView?.gone()
        loadingView?.stop()
        logo?.setImageResource(R.drawable.ic_sdk_init_failed)
        text?.text = IMUtils.sApp.getString(R.string.sdk_init_failed)
        retry?.text = IMUtils.sApp.getString(R.string.sdk_init_retry)
        // Setting the listener again on each call replaces the old one, so listeners do not stack.
        retry?.setOnClickListener {
          // If the context is not an IMContext or its me is not an IMShareMeModel, the delegate
          // receives an empty uid.
          val auid = (mIMContext as? IMContext<*, *>)?.me as? IMShareMeModel?
            mDelegate?.authCodeExpire(auid?.aUid ?: "",LoginError.UNKNOWN)
        }
    }

    /**
     * Same layout as the failure state but without retry.
     */
    fun showForbid() {
        logo?.visible()
        retry?.gone()
        text?.visible()
        loadingView?.gone()
        loadingView?.stop()
        logo?.setImageResource(R.drawable.ic_sdk_init_forbid)
        text?.text = IMUtils.sApp.getString(R.string.sdk_init_forbid)
    }

    fun showMessageDelete(){
        logo?.visible()
        text?.visible()
        retry?.gone()
        loadingView?.gone()
        loadingView?.stop()
        // Reuses the failure icon, paired with the already-deleted message.
        logo?.setImageResource(R.drawable.ic_sdk_init_failed)
        text?.text = IMUtils.sApp.getString(R.string.string_message_already_delete)
    }
}
