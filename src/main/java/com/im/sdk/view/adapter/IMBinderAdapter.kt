/*
 * A list adapter built from per-type binders with load-more support; recycling defers entirely to
 * the base class.
 */
package com.im.sdk.view.adapter

import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IMBinderAdapter : BaseBinderAdapter(), LoadMoreModule {


    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }
}
