package com.im.sdk.view.adapter

import com.im.sdk.view.baseadapter.adapter.base.BaseBinderAdapter
import com.im.sdk.view.baseadapter.adapter.base.module.LoadMoreModule
import com.im.sdk.view.baseadapter.adapter.base.viewholder.BaseViewHolder

class IMBinderAdapter : BaseBinderAdapter(), LoadMoreModule {


    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }
}
