/*
 * Custom ConstraintLayout for an applet message image. It inflates its layout into itself and,
 * when bound, works out where the image's file lives in the shared file cache. Each of the three
 * constructors inflates the same layout with this view as parent and binds the result, so mBinding
 * is set however the view is created. bindAppletImage returns early on a null item; otherwise it
 * logs the message id and stores the cache path in localPath.
 */
package com.im.sdk.view.message.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.im.common.db.event.EventCenter
import com.im.common.oss.db.event.IMFileDownloadEvent
import com.im.common.oss.filemanager.FileCacheServerImpl
import com.im.sdk.R
import com.im.sdk.config.IMUiSetting
import com.im.sdk.databinding.ImViewAppletMessageImageLayoutBinding
import com.im.sdk.logic.content.IMAppletMessageContent

internal class IMAppletMessageImageView : ConstraintLayout {

    private lateinit var mBinding: ImViewAppletMessageImageLayoutBinding
    private var fileProgressId: String = ""
    private var localPath: String = ""
    private var eventCenter: EventCenter<IMFileDownloadEvent>? = null
    private val fileCacheService = FileCacheServerImpl.INSTANCE
    constructor(context: Context) : super(
        context
    ) {
        // View.inflate with this as root attaches the layout's children to this view and returns
        // this view, which bind then wraps in the generated binding.
        mBinding = ImViewAppletMessageImageLayoutBinding.bind(
            View.inflate(
                getContext(),
                R.layout.im_view_applet_message_image_layout,
                this
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        mBinding = ImViewAppletMessageImageLayoutBinding.bind(
            View.inflate(
                getContext(),
                R.layout.im_view_applet_message_image_layout,
                this
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        mBinding = ImViewAppletMessageImageLayoutBinding.bind(
            View.inflate(
                getContext(),
                R.layout.im_view_applet_message_image_layout,
                this
            )
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }


    fun bindAppletImage(
        image: IMAppletMessageContent.ImageItem?,
        mid: String,
        imUiSetting: IMUiSetting? = null,
    ) {
        if (image == null)return
        Log.e("TAG", "bindAppletImage: $mid", )
        // No separator is inserted, so with directory "/cache/", objectId "a1" and fileType "png"
        // the path is "/cache/a1.png"; the directory must end with a separator to give a file
        // inside it.
        this.localPath = fileCacheService.fileCacheDirectory + image.objectId + "." + image.fileType


    }

}
