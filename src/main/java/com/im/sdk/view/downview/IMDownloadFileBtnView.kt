/*
 * Draws a file download control that is either a wide text button or a progress bar with one round
 * icon, and animates between these looks when the download state changes. The base class holds the
 * current DownloadFileType and calls startAnimationListener with the old and new types; that
 * method picks a transition or jumps straight to the new state's layout. The *Ui overrides each
 * set one still layout, and every one first resets sizes, rotations and alphas through initBtnUi
 * and initProgressUi. Each transition keeps its end callback in onAnimationEndListener, and most
 * of them finish by calling endAnimationListener.
 */
package com.im.sdk.view.downview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import com.im.sdk.R
import com.im.sdk.databinding.ImAnimationDownloadFileBtnViewBinding
import com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType
import com.im.sdk.view.downview.IMBaseConstraintLayoutAnimationView.DownloadFileType.*
import com.im.sdk.view.ext.animationAlpha
import com.im.sdk.view.ext.animationRotation
import com.im.sdk.view.ext.animatorWidth
import com.im.sdk.view.ext.getDimension
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.listener.OnAnimationEndListener
import com.im.sdk.view.theme.IMThemeUtils

class IMDownloadFileBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IMBaseConstraintLayoutAnimationView(context, attrs, defStyleAttr) {

    /**
     * This is assigned in init, before anything else uses it, so it needs neither lateinit nor a
     * nullable type.
     */
    private var mBinding: ImAnimationDownloadFileBtnViewBinding

    /**
     * Holds the callback of the transition that is running now. Each transition method replaces
     * it, so the most recent transition owns it.
     */
    internal var onAnimationEndListener: OnAnimationEndListener? = null

    init {
        val mInflater = LayoutInflater.from(context)
        mBinding = ImAnimationDownloadFileBtnViewBinding.inflate(mInflater, this, true)
        // Lays out whatever state the base class starts in before the click handlers and theme
        // colours are attached.
        getDownloadFileTypeUi(currentType)
        initClick()

        initTheme()
    }


    private fun initTheme() {
        // The theme's button colour is used as the progress bar's text colour and bar colour, and
        // the list background colour is used as its fill.
        val btnTextColor = IMThemeUtils.instance1.colorModel.listTopButtonBgColor
        val btnBackground = IMThemeUtils.instance1.colorModel.chatListDataBg
        mBinding.viewShowProgress.textColor = btnTextColor
        mBinding.viewShowProgress.setBarColor(btnTextColor)
        mBinding.viewShowProgress.setBackgroundColor(btnBackground)

        // Each drawable replaces the layout default only when the theme supplies one. A null keeps
        // the icon or background from the XML. The play icon goes on downloadingIcon and the
        // download icon on stopDownloadIcon.
        val drawable1 = IMThemeUtils.instance1.colorModel.filePlayIcon
        if (drawable1 != null){
            mBinding.downloadingIcon.setImageDrawable(drawable1)
        }
        val drawable2 = IMThemeUtils.instance1.colorModel.fileDownIcon
        if (drawable2 != null){
            mBinding.stopDownloadIcon.setImageDrawable(drawable2)
        }
        val drawable3 = IMThemeUtils.instance1.colorModel.fileDownTextViewBg
        if (drawable3 != null){
            mBinding.btnTextView.background = drawable3
        }
    }

    // 是否可以打开的状态
    private var isCanOpen = false
    /**
     * This only changes which string getOpenString returns later. Text already on screen stays the
     * same until finishUi runs or a transition into finish sets it again.
     */
    fun setCanOpen(can: Boolean) {
        isCanOpen = can
    }

    /**
     * Picks an animation from the old and new types. For example, downloading to finish with
     * isCanOpen true calls progressToBtnAnimation(R.string.open_open). The pill grows from dp_50
     * to dp_260, and only then is the text set and endAnimationListener called. Pairs that are not
     * handled here, such as ready to finish, jump straight to the new layout with no animation.
     */
    override fun startAnimationListener(oldType: DownloadFileType, newType: DownloadFileType) {
        super.startAnimationListener(oldType, newType)
        // 1、相同类型不做任何操作
        if (oldType.ordinal == newType.ordinal) {
            // Enum ordinals are equal only for the same constant, so the end callback fires at
            // once and nothing is redrawn.
            endAnimationListener(oldType, newType)
            return
        }

        // 2、如果之前的类型是none，则直接显示最新的
        if (none == oldType) {
            getDownloadFileTypeUi(newType)
            endAnimationListener(oldType, newType)
            return
        }

        // 3、开始动画
        when (oldType) {
            downloading -> {
                // A、下载中：
                when (newType) {
                    // A_a、下载中 -> 停止下载
                    downloadStop -> {
                        downingToStopAnimation(oldType, newType)
                    }
                    // A_b、下载中 -> 准备下载
                    ready -> {
                        progressToBtnAnimation(R.string.string_downloading, oldType, newType)
                    }
                    // A_c、下载中 -> 下载完成
                    finish -> {
                        progressToBtnAnimation(getOpenString(), oldType, newType)
                    }
                    // A_d、下载中 -> 下载失败
                    downloadFail -> {
                        progressToBtnAnimation(R.string.re_download, oldType, newType)
                    }
                    else -> {
                        getDownloadFileTypeUi(newType)
                        endAnimationListener(oldType, newType)
                    }
                }
            }
            downloadStop -> {
                // B、停止下载：
                when (newType) {
                    // B_a、停止下载 -> 正在下载
                    downloading -> {
                        stopToDowningAnimation(oldType, newType)
                    }
                    // B_b、停止下载 -> 准备下载
                    ready -> {
                        progressToBtnAnimation(R.string.string_downloading, oldType, newType)
                    }
                    // B_c、停止下载 -> 下载完成
                    finish -> {
                        progressToBtnAnimation(getOpenString(), oldType, newType)
                    }
                    // B_d、停止下载 -> 下载失败
                    downloadFail -> {
                        progressToBtnAnimation(R.string.re_download, oldType, newType)
                    }
                    else -> {
                        getDownloadFileTypeUi(newType)
                        endAnimationListener(oldType, newType)
                    }
                }
            }
            ready -> {
                // C、准备下载：
                when (newType) {
                    // C_a、准备下载 -> 正在下载
                    downloading -> {
                        // The old state's still layout is drawn first, so the collapse always
                        // starts from a full-width button with its text showing.
                        getDownloadFileTypeUi(oldType)
                        btnToDownloadProgressAnimation(mBinding.downloadingIcon, oldType, newType)
                    }
                    // C_b、准备下载 -> 停止下载
                    downloadStop -> {
                        getDownloadFileTypeUi(oldType)
                        btnToDownloadProgressAnimation(mBinding.stopDownloadIcon, oldType, newType)
                    }
                    else -> {
                        getDownloadFileTypeUi(newType)
                        endAnimationListener(oldType, newType)
                    }
                }
            }

            finish -> {
                // D、下载完成：
                // D_a、完成下载 -> 正在下载
                when (newType) {
                    downloading -> {
                        getDownloadFileTypeUi(oldType)
                        btnToDownloadProgressAnimation(mBinding.downloadingIcon, oldType, newType)
                    }
                    // D_b、完成下载 -> 停止下载
                    downloadStop -> {
                        getDownloadFileTypeUi(oldType)
                        btnToDownloadProgressAnimation(mBinding.stopDownloadIcon, oldType, newType)
                    }
                    else -> {
                        getDownloadFileTypeUi(newType)
                        endAnimationListener(oldType, newType)
                    }
                }
            }
            // E、下载失败：
            downloadFail -> {
                // E_a、下载失败 -> 正在下载
                when (newType) {
                    downloading -> {
                        getDownloadFileTypeUi(oldType)
                        btnToDownloadProgressAnimation(mBinding.downloadingIcon, oldType, newType)
                    }
                    // E_b、下载失败 -> 停止下载
                    downloadStop -> {
                        getDownloadFileTypeUi(oldType)
                        btnToDownloadProgressAnimation(mBinding.stopDownloadIcon, oldType, newType)
                    }
                    else -> {
                        getDownloadFileTypeUi(newType)
                        endAnimationListener(oldType, newType)
                    }
                }
            }
            else -> {
                getDownloadFileTypeUi(newType)
                endAnimationListener(oldType, newType)
            }
        }
    }

    override fun endAnimationListener(oldType: DownloadFileType, newType: DownloadFileType) {
        super.endAnimationListener(oldType, newType)
    }

    /**
     * Both resets run before the hiding, so the next visible state starts from default widths and
     * rotations.
     */
    override fun noneUi() {
        initBtnUi()
        initProgressUi()

        mBinding.btnBox.gone()
        mBinding.viewShowProgress.gone()
        mBinding.downloadingIcon.gone()
        mBinding.stopDownloadIcon.gone()
    }

    /**
     * The mask state looks the same as none: all four parts are hidden.
     */
    override fun maskUi() {
        noneUi()
    }

    override fun readyUi() {
        initBtnUi()
        initProgressUi()

        // The ready state and the transitions into ready (downloading or stopped to ready) use
        // this same string.
        mBinding.btnTextView.setText(R.string.string_downloading)
        mBinding.btnBox.visible()
        mBinding.viewShowProgress.gone()
        mBinding.downloadingIcon.gone()
        mBinding.stopDownloadIcon.gone()
    }

    override fun finishUi() {
        initBtnUi()
        initProgressUi()

        mBinding.btnTextView.setText(getOpenString())
        mBinding.btnBox.visible()
        mBinding.viewShowProgress.gone()
        mBinding.downloadingIcon.gone()
        mBinding.stopDownloadIcon.gone()
    }

    override fun downloadFailUi() {
        initBtnUi()
        initProgressUi()

        mBinding.btnTextView.setText(R.string.re_download)
        mBinding.btnBox.visible()
        mBinding.viewShowProgress.gone()
        mBinding.downloadingIcon.gone()
        mBinding.stopDownloadIcon.gone()
    }

    override fun downloadingUi() {
        initBtnUi()
        initProgressUi()

        mBinding.btnBox.gone()
        mBinding.viewShowProgress.visible()
        mBinding.downloadingIcon.visible()
        mBinding.stopDownloadIcon.gone()
    }

    override fun downloadStopUi() {
        initBtnUi()
        initProgressUi()

        mBinding.btnBox.gone()
        mBinding.viewShowProgress.visible()
        mBinding.downloadingIcon.gone()
        mBinding.stopDownloadIcon.visible()
    }

    override fun setProgress(progress: Int) {
        // The value is passed on as a float with no clamping. What counts as a valid range is left
        // to viewShowProgress.
        mBinding.viewShowProgress.value = progress.toFloat()
    }


    // 显示下载按钮的初始化
    private fun initBtnUi() {
        // These undo what the animations leave behind. btnToProgressAnimation fades the text to
        // 0.5 and the border to 1, and the width animations shrink the box.
        mBinding.btnTextView.alpha = 1f

        mBinding.btnBorderBox.alpha = 0f

        val formWidth = getDimension(R.dimen.dp_260).toInt()
        mBinding.btnBox.layoutParams.width = formWidth
        // Setting layoutParams back onto the view makes it lay out again with the new width.
        // Changing the width field alone would not.
        mBinding.btnBox.layoutParams = mBinding.btnBox.layoutParams
    }

    // 显示进度的初始化
    internal fun initProgressUi() {
        // 复原旋转角度
        mBinding.stopDownloadIcon.rotation = 0f
        // The icon swap animations rotate the icons by ±90 degrees. Without this reset, a state
        // could show an icon that is still tilted.
        mBinding.downloadingIcon.rotation = 0f

        // dp_50 is the full icon width. btnToDownloadProgressAnimation shrinks an icon to dp_32
        // before it grows again, so the width has to be restored here.
        val formWidth = getDimension(R.dimen.dp_50).toInt()
        var layoutParams = mBinding.stopDownloadIcon.layoutParams
        layoutParams.width = formWidth
        mBinding.stopDownloadIcon.layoutParams = layoutParams
        mBinding.stopDownloadIcon.requestLayout()

        layoutParams = mBinding.downloadingIcon.layoutParams
        layoutParams.width = formWidth
        mBinding.downloadingIcon.layoutParams = layoutParams
        mBinding.downloadingIcon.requestLayout()
    }


    // 按钮 到显示进度
    private fun btnToDownloadProgressAnimation(
        iconView: View,
        oldType: DownloadFileType,
        newType: DownloadFileType
    ) {
        // This runs in two stages. First the button shrinks from dp_260 to dp_50 and its border
        // fades in. Its end callback then switches to the progress layout, shows only iconView at
        // dp_32, and widens the icon to dp_50.
        onAnimationEndListener = null
        onAnimationEndListener = object : OnAnimationEndListener {
            override fun onAnimationEndListener() {
                mBinding.btnBox.gone()
                initBtnUi()
                initProgressUi()
                mBinding.viewShowProgress.visible()
                mBinding.downloadingIcon.gone()
                // Both icons are hidden, and then only iconView is shown. This way the icon that
                // does not belong to the new state never appears.
                mBinding.stopDownloadIcon.gone()

                // 图标从小宽度展开
                val formWidth = getDimension(R.dimen.dp_32).toInt()
                val toWidth = getDimension(R.dimen.dp_50).toInt()
                val layoutParams = iconView.layoutParams
                layoutParams.width = formWidth
                iconView.layoutParams = layoutParams
                iconView.visible()

                // The qualifier points to the view's field, not the listener object's method of
                // the same name. The field is replaced by the closure before it is handed to
                // animatorWidth.
                this@IMDownloadFileBtnView.onAnimationEndListener = null
                this@IMDownloadFileBtnView.onAnimationEndListener =
                    IMDownloadFileBtnViewBtnToDownloadProgressAnimationOnAnimationEndListenerClosure1x1(
                        this@IMDownloadFileBtnView, oldType, newType
                    )
                iconView.animatorWidth(100, formWidth, toWidth, this@IMDownloadFileBtnView.onAnimationEndListener)
            }
        }
        btnToProgressAnimation(onAnimationEndListener)
    }

    // 显示进入 到按钮；
    private fun progressToBtnAnimation(@StringRes titleRes: Int, oldType: DownloadFileType, newType: DownloadFileType) {
        // The title is set only in the end callback. progressToBtnAnimation(listener) empties the
        // text first, so the pill grows with no label, and the label appears once it is full
        // width.
        onAnimationEndListener = null
        onAnimationEndListener = object : OnAnimationEndListener {
            override fun onAnimationEndListener() {
                mBinding.btnTextView.setText(titleRes)
                endAnimationListener(oldType, newType)
            }
        }
        progressToBtnAnimation(onAnimationEndListener)
    }

    // 正在下载 到 停止下载
    private fun downingToStopAnimation(oldType: DownloadFileType, newType: DownloadFileType) {
        // The stop icon starts invisible and turned -90 degrees in the same spot as the
        // downloading icon. For one animation run both icons are visible, one turning away while
        // the other turns in.
        mBinding.stopDownloadIcon.alpha = 0f
        mBinding.stopDownloadIcon.visible()
        mBinding.stopDownloadIcon.rotation = -90f

        onAnimationEndListener = null
        onAnimationEndListener = object : OnAnimationEndListener {
            override fun onAnimationEndListener() {
                // The outgoing icon gets its alpha and rotation back after it is hidden. A later
                // downloadingUi then shows it upright and opaque without touching these fields.
                mBinding.downloadingIcon.gone()
                mBinding.downloadingIcon.alpha = 1f
                mBinding.downloadingIcon.rotation = 0f
                mBinding.stopDownloadIcon.visible()
                mBinding.stopDownloadIcon.alpha = 1f
                endAnimationListener(oldType, newType)
            }
        }

        mBinding.downloadingIcon.animationRotation(200, 0f, 90f)
        mBinding.downloadingIcon.animationAlpha(200, 1f, 0f)

        mBinding.stopDownloadIcon.animationRotation(200, -90f, 0f)
        // Only this call gets the end callback. It is also given 210 rather than 200, the longest
        // of the four animations.
        mBinding.stopDownloadIcon.animationAlpha(210, 0f, 1f, onAnimationEndListener)
    }

    // 停止下载 到 正在下载
    private fun stopToDowningAnimation(oldType: DownloadFileType, newType: DownloadFileType) {
        // This mirrors downingToStopAnimation. The downloading icon turns in from 90 degrees while
        // the stop icon turns out to -90.
        mBinding.downloadingIcon.alpha = 0f
        mBinding.downloadingIcon.visible()
        mBinding.downloadingIcon.rotation = 90f

        onAnimationEndListener = null
        onAnimationEndListener = object : OnAnimationEndListener {
            override fun onAnimationEndListener() {
                mBinding.stopDownloadIcon.gone()
                mBinding.stopDownloadIcon.alpha = 1f
                mBinding.stopDownloadIcon.rotation = 0f
                mBinding.downloadingIcon.visible()
                mBinding.downloadingIcon.alpha = 1f
                endAnimationListener(oldType, newType)
            }
        }
        mBinding.stopDownloadIcon.animationRotation(200, 0f, -90f)
        mBinding.stopDownloadIcon.animationAlpha(210, 1f, 0f)

        mBinding.downloadingIcon.animationRotation(200, 90f, 0f)
        mBinding.downloadingIcon.animationAlpha(210, 0f, 1f, onAnimationEndListener)
    }

    // 按钮到进行中按钮
    private fun btnToProgressAnimation(onAnimationEndListener: OnAnimationEndListener? = null) {
        // The text is cleared before the button shrinks so the label does not spill out of a dp_50
        // box.
        mBinding.btnTextView.text = ""
        mBinding.btnBorderBox.alpha = 0f

        val formWidth = getDimension(R.dimen.dp_260).toInt()
        val toWidth = getDimension(R.dimen.dp_50).toInt()

        // 保险起见
        var layoutParams = mBinding.btnBox.layoutParams
        // The box is put at full width before the animation in case an earlier transition left it
        // at another size. That way the shrink always starts from dp_260.
        layoutParams.width = formWidth
        mBinding.btnBox.layoutParams = layoutParams

        // 将边框动画缩回来
        mBinding.btnBorderBox.alpha = 0f

        // 先做属性动画
        mBinding.btnBox.animatorWidth(startWidth = formWidth, endWidth = toWidth)
        // The fades start 150 ms after the width animation. The callback sits on the border fade,
        // so the caller's next stage waits for the delay plus that fade, not for the width
        // animation.
        mBinding.btnBox.postDelayed({
            mBinding.btnTextView.animationAlpha(100, 1f, 0.5f)
            mBinding.btnBorderBox.animationAlpha(100, 0f, 1f, onAnimationEndListener)
        }, 150)
    }

    // 进行中按钮到按钮
    private fun progressToBtnAnimation(onAnimationEndListener: OnAnimationEndListener? = null) {
        // The progress bar and both icons are hidden at once, so only the narrow pill is visible
        // while it grows.
        mBinding.btnTextView.text = ""
        mBinding.viewShowProgress.gone()
        mBinding.downloadingIcon.gone()
        mBinding.stopDownloadIcon.gone()

        val formWidth = getDimension(R.dimen.dp_50).toInt()
        val toWidth = getDimension(R.dimen.dp_260).toInt()

        // 保险起见
        var layoutParams = mBinding.btnBox.layoutParams
        layoutParams.width = formWidth
        mBinding.btnBox.layoutParams = layoutParams
        mBinding.btnBox.visible()
        // The border starts fully shown and fades out while the text fades in. The width animation
        // carries the callback, so the caller's title is set only once the pill reaches dp_260.
        mBinding.btnBorderBox.alpha = 1f

        // 将边框动画缩回来
        mBinding.btnBox.animatorWidth(
            startWidth = formWidth,
            endWidth = toWidth,
            onAnimationEndListener = onAnimationEndListener
        )
        mBinding.btnTextView.animationAlpha(100, 0f, 1f)
        mBinding.btnBorderBox.animationAlpha(100, 1f, 0f)
    }


    // 获取打开的字段
    private fun getOpenString(): Int = if (isCanOpen) {
        R.string.open_open
    } else {
        R.string.open_other
    }

    // 点击事件，防抖间隔 400ms
    private fun initClick() {
        // Each of the three tappable parts gets its own listener, created with 400L and this view:
        // the button box, the downloading icon and the stop icon.
        mBinding.btnBox.setOnClickListener(IMDownloadFileBtnViewInitClickInlinedClickDefaultClosure(400L, this))

        mBinding.downloadingIcon.setOnClickListener(IMDownloadFileBtnViewInitClickInlinedClickDefaultClosure2(400L, this))

        mBinding.stopDownloadIcon.setOnClickListener(IMDownloadFileBtnViewInitClickInlinedClickDefaultClosure3(400L, this))
    }
}
