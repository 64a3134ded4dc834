/*
 * A RecyclerView view holder with shortcuts that look up child views of the item by id and attach
 * click handlers or deferred work written as Kotlin lambdas. Each lookup runs findViewById again,
 * so found views are not cached.
 */
package com.im.sdk.view.mediapreview.pager_transition

import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RBaseViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * T is not checked here; a mismatched view type shows up as a cast failure where the caller
     * uses the result.
     */
    fun <T : View?> v(id: Int): T? {
        return itemView.findViewById<T>(id)
    }

    fun rv(id: Int): RecyclerView? {
        return itemView.findViewById(id)
    }

    fun tv(id: Int): TextView? {
        return itemView.findViewById(id)
    }

    /**
     * If the item has no view with this id, nothing is attached and no error is raised.
     */
    fun click(id: Int, listener: (View) -> Unit) {
        val view = v<View?>(id)
        if (view != null) {
            val clickListener: OnClickListener = object : OnClickListener {
                override fun onClick(clickedView: View) {
                    listener(clickedView)
                }
            }
            view.setOnClickListener(clickListener)
        }
    }

    fun clickItem(listener: (View) -> Unit) {
        val clickListener: OnClickListener = object : OnClickListener {
            override fun onClick(clickedView: View) {
                listener(clickedView)
            }
        }
        itemView.setOnClickListener(clickListener)
    }

    /**
     * Defers the lambda through View.post, so it runs later on the UI thread instead of before
     * this call returns.
     */
    fun post(run: () -> Unit) {
        val runnable: Runnable = object : Runnable {
            override fun run() {
                run.invoke()
            }
        }
        itemView.post(runnable)
    }

}
