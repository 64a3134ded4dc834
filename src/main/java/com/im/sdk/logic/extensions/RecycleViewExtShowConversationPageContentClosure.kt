/*
 * Runnable that acts only when the list cannot scroll further up: it saves the layout manager's
 * state and hands it straight back, so the saved position is applied again.
 */
package com.im.sdk.logic.extensions

import androidx.recyclerview.widget.RecyclerView

class RecycleViewExtShowConversationPageContentClosure(private val recyclerView: RecyclerView) : Runnable {
    override fun run() {
        if (!recyclerView.canScrollVertically(-1)) {
            val layoutManager = recyclerView.layoutManager
            // 获取当前状态
            val state = layoutManager?.onSaveInstanceState();

            // 重新设置状态
            recyclerView.layoutManager?.onRestoreInstanceState(state);
        }

    }

}
