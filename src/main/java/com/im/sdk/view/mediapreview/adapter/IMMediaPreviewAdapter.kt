/*
 * Adapter for a paged media preview that builds image or video holders and passes each item to a
 * custom view for display. getItemViewType encodes the item kind in the sign of the view type.
 * onCreateHolder picks the holder from that sign, and onBindView hands the data, oss, imContext
 * and delegate to the view. Every bind also stores the view's back-press listener in one shared
 * list, which onBackPressed fires and empties.
 */
package com.im.sdk.view.mediapreview.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.im.common.oss.OSS
import com.im.sdk.IMSdk
import com.im.sdk.R
import com.im.sdk.view.mediapreview.listener.IMOnBackPressedListener
import com.im.sdk.view.mediapreview.model.IMMediaVo
import com.im.sdk.view.mediapreview.utils.AdapterUtil
import com.im.sdk.view.mediapreview.view.PagerTransitionView
import com.im.sdk.view.mediapreview.viewholder.ImageViewHolder
import com.im.sdk.view.mediapreview.viewholder.VideoViewHolder
import com.im.sdk.view.mediapreview.widget.ImCustomImageView
import com.im.sdk.view.mediapreview.widget.ImGestureVideoGroupView

import java.util.ArrayList

/**
 * oss and delegate may be null; they are passed unchanged to every bound view together with
 * imContext.
 */
class IMMediaPreviewAdapter(val oss: OSS? = null, val imContext: IMSdk.IMSDKContext, val delegate: PagerTransitionView.PreviewDelegate? = null) : IMMediaBaseAdapter<RecyclerView.ViewHolder?>() {

    /**
     * The list is emptied only by onBackPressed, so each bind between two calls adds an entry.
     */
    private var backPressedListenerList: MutableList<IMOnBackPressedListener> = ArrayList()

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Positive types get an image holder; zero or negative types get a video holder. For
        // example, a picture at position 0 has type 1 and a video at position 0 has type -1.
        return if (viewType > 0) {
            ImageViewHolder(AdapterUtil.getView(parent, R.layout.im_item_image_view))
        } else {
            VideoViewHolder(AdapterUtil.getView(parent, R.layout.im_item_video_view))
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: IMMediaVo, position: Int, size: Int) {
        when (val viewType = holder.itemViewType) {
            in Int.MIN_VALUE..-1 -> {//video
                val view = (holder as VideoViewHolder).itemView
                // If the item view is not the expected custom view, nothing is bound and no
                // listener is registered.
                if (view !is ImGestureVideoGroupView) {
                    return
                }
                view.setData(data, oss, imContext, delegate)
                // Only a non-null listener is added.
                view.getListener()?.let { backPressedListenerList.add(it) }
            }
            in 1..Int.MAX_VALUE -> {//pic
                val view = (holder as ImageViewHolder).itemView
                if (view !is ImCustomImageView) {
                    return
                }
                view.setData(data, oss, imContext, delegate)
                view.listener?.let { backPressedListenerList.add(it) }
            }
            else -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With no data at this position, type 1 is returned, so an image holder is used.
        val data = getData(position) ?: return 1
        // A non-null posterVo marks a video. Adding 1 keeps position 0 away from zero, so the sign
        // is always clear. For example, position 2 gives -3 for a video and 3 for a picture.
        return if (data.posterVo != null) {
            -(position + 1)//video
        } else {
            1 + position//pic
        }
    }

    /**
     * Listeners run in the order their views were bound, and then the list is cleared.
     */
    fun onBackPressed() {
        for (listener in backPressedListenerList) {
            listener.onBackPressedListener()
        }
        backPressedListenerList.clear()
    }
}
