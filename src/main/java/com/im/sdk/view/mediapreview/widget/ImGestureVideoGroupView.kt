/*
 * Hosts a zoomable video preview: every constructor inflates the bound layout into this view and
 * installs a back-press listener that forwards to the embedded player. setData then copies the
 * zoom transition duration and scale limits from the shared MediaPreview instance onto the zoom
 * container. After that it passes the media item, storage client, SDK context and optional
 * transition delegate to the player.
 */
package com.im.sdk.view.mediapreview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.databinding.ImGestureVideoGroupViewBinding
import com.im.sdk.view.mediapreview.MediaPreview
import com.im.sdk.view.mediapreview.listener.IMOnBackPressedListener
import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.view.PagerTransitionView

class ImGestureVideoGroupView : ConstraintLayout {
    private lateinit var mBinding: ImGestureVideoGroupViewBinding
    private var listener: IMOnBackPressedListener? = null

    /**
     * Both shorter constructors chain into the three-argument one, so inflation and the default
     * listener happen however the view is created.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        mBinding =
            ImGestureVideoGroupViewBinding.inflate(LayoutInflater.from(context), this, true)

        // Replacing this through setListener drops the forwarding to the player unless the new
        // listener also forwards to it.
        listener = IMOnBackPressedListener {
            mBinding.videoPlayViewIm.onBackPressedListener()
        }
    }

    fun getListener(): IMOnBackPressedListener? {
        return listener
    }

    fun setListener(listener: IMOnBackPressedListener?) {
        this.listener = listener
    }

    fun setData(
        IMMediaVo: IMMediaVo,
        oss: OSS?,
        imContext: IMSdk.IMSDKContext,
        delegate: PagerTransitionView.PreviewDelegate? = null
    ) {
        // These values are read on each call, so changes made on MediaPreview apply from the next
        // item bound here.
        mBinding.videoPlayViewBox.setZoomTransitionDuration(MediaPreview.instance.zoomTransitionDuration)
        mBinding.videoPlayViewBox.minimumScale = MediaPreview.instance.minScale
        mBinding.videoPlayViewBox.maximumScale = MediaPreview.instance.maxScale
        mBinding.videoPlayViewIm.bindVideoPlayVo(IMMediaVo, oss, imContext, delegate)
    }


    /**
     * 处理半透明模式下的交互
     */
    private fun setTranslucentStyle(translationY: Float) {
        if (translationY != 0f) {
            //拖动中
            mBinding.mediaRoot.setBackgroundResource(R.color.color_000000_alpha_40)
        } else {
            //没有拖动
            mBinding.mediaRoot.setBackgroundResource(R.color.text_0D1324)
        }
    }


}
