/*
 * Wraps one RecyclerView item view and adds no state or behavior.
 */
package com.im.sdk.view.mediapreview.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
