/*
 * Shows the download state of a voice message as a progress ring over a themed round background,
 * inside a box that each state hook shows or hides. init inflates the layout, applies the UI for
 * the base view's currentType and paints a receive-side background as a first guess. initData then
 * repaints the background and the ring with the send or the receive palette, chosen by
 * isOutMessage. Type changes arrive through startAnimationListener, and progress arrives through
 * setProgress, which also forwards it to onDownloadListener.
 */
package com.im.sdk.view.downview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.LayoutImVoiceDownloadProgressBinding
import com.im.sdk.view.ext.gone
import com.im.sdk.view.ext.visible
import com.im.sdk.view.theme.IMThemeUtils

class IMVoiceMessageDownCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IMBaseConstraintLayoutAnimationView(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init and never replaced, so every UI hook below works on the same inflated
     * views.
     */
    private var mBinding: LayoutImVoiceDownloadProgressBinding

    init {
        val mInflater = LayoutInflater.from(context)
        // Passing this as parent with attach set to true makes the inflated views direct children
        // of this layout.
        mBinding = LayoutImVoiceDownloadProgressBinding.inflate(mInflater, this@IMVoiceMessageDownCellView, true)
        // Must run after mBinding is assigned, because the state hooks it can reach all read
        // mBinding.
        getDownloadFileTypeUi(currentType)
        // This theme value is used as a drawable resource id here, while initData later reads
        // Drawable values from the colour model instead.
        val color = IMThemeUtils.instance.colorModel.tReceiveChatVoiceCade
        try {
            // If applying the themed id throws, the fallback below keeps a visible circle
            // background.
            mBinding.viewVoiceDownloadProgressBg.setBackgroundResource(color)
        } catch (e: Exception) {
            mBinding.viewVoiceDownloadProgressBg.setBackgroundResource(R.drawable.drawable_circle_cade)
        }
    }

    override fun startAnimationListener(
        oldType: DownloadFileType,
        newType: DownloadFileType
    ) {
        super.startAnimationListener(oldType, newType)
        // Types are compared by ordinal, so an unchanged type skips the UI refresh, but
        // endAnimationListener still runs on both paths.
        if (oldType.ordinal == newType.ordinal) {
            endAnimationListener(oldType, newType)
        } else {
            getDownloadFileTypeUi(newType)
            endAnimationListener(oldType, newType)
        }
    }


    override fun initData(
        mimContext: IMSdk.IMSDKContext?,
        mOss: OSS?,
        fileObjectId: String,
        filePath: String,
        mid: String,
        isOutMessage: Boolean,
        TAG: String,
        grabDownloadCallBack: (() -> Unit)?,
    ) {
        // The base class receives every argument first, and the theming below only repaints on top
        // of that.
        super.initData(mimContext, mOss, fileObjectId, filePath, mid, isOutMessage, TAG, grabDownloadCallBack)
        val isMe = isOutMessage
        if (isMe) {
            // A null send-side drawable falls back to the bundled circle, so the background is
            // never left unset by this branch.
            IMThemeUtils.instance.colorModel.meChatVoiceCade?.let { mBinding.viewVoiceDownloadProgressBg.background = it } ?: kotlin.run {
                mBinding.viewVoiceDownloadProgressBg.setBackgroundResource(R.drawable.drawable_circle_cade)
            }
            val loadingColor = IMThemeUtils.instance.colorModel.chatSendVoiceLoadingBg
            // The rim takes the loading colour, while the bar, the unit and the text all share the
            // schedule colour.
            mBinding.viewVoiceDownloadProgress.setRimColor(loadingColor)
            val forwardColor = IMThemeUtils.instance.colorModel.chatSendVoiceScheduleBg
            mBinding.viewVoiceDownloadProgress.setBarColor(forwardColor)
            mBinding.viewVoiceDownloadProgress.setUnitColor(forwardColor)
            mBinding.viewVoiceDownloadProgress.textColor = forwardColor
        } else {
            // This mirrors the send branch with the receive-side palette and the same circle
            // fallback.
            IMThemeUtils.instance.colorModel.receiveChatVoiceCade?.let { mBinding.viewVoiceDownloadProgressBg.background = it } ?: kotlin.run {
                mBinding.viewVoiceDownloadProgressBg.setBackgroundResource(R.drawable.drawable_circle_cade)
            }
            val loadingColor = IMThemeUtils.instance.colorModel.chatReceiveVoiceLoadingBg
            mBinding.viewVoiceDownloadProgress.setRimColor(loadingColor)
            val forwardColor = IMThemeUtils.instance.colorModel.chatReceiveVoiceScheduleBg
            mBinding.viewVoiceDownloadProgress.setBarColor(forwardColor)
            mBinding.viewVoiceDownloadProgress.setUnitColor(forwardColor)
            mBinding.viewVoiceDownloadProgress.textColor = forwardColor
        }

    }

    override fun endAnimationListener(
        oldType: DownloadFileType,
        newType: DownloadFileType
    ) {
        super.endAnimationListener(oldType, newType)
    }

    /**
     * With no download state, the box stays visible.
     */
    override fun noneUi() {
        mBinding.boxPlane.visible()
    }

    /**
     * The mask state looks the same as the none state, so any change to noneUi also changes it.
     */
    override fun maskUi() {
        noneUi()
    }

    override fun readyUi() {
        mBinding.boxPlane.visible()
    }

    /**
     * Both the finished state and the failed state hide the whole box.
     */
    override fun finishUi() {
        mBinding.boxPlane.gone()
    }

    override fun downloadFailUi() {
        mBinding.boxPlane.gone()
    }

    override fun downloadingUi() {
        mBinding.boxPlane.visible()
    }

    override fun downloadStopUi() {
        mBinding.boxPlane.visible()
    }

    override fun setProgress(progress: Int) {
        // The ring takes a float, so for example 42 is shown as 42f. The listener gets the
        // original Int, and nothing is sent when the listener is null.
        mBinding.viewVoiceDownloadProgress.value = progress.toFloat()
        onDownloadListener?.onProgressCallBack(progress)
    }
}
