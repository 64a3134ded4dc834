/*
 * Wraps one RecyclerView item view, with no fields or binding logic.
 */
package com.im.sdk.view.mediapreview.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
