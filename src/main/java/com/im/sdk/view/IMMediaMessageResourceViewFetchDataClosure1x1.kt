/*
 * Suspend function object that fills the resource view's adapter with the given media items and
 * then sets its empty-state layout; both calls are skipped when mAdapter is null.
 */
package com.im.sdk.view

import com.im.sdk.R
import com.im.sdk.view.vo.IMMediaMessageResourceVoIM
import kotlinx.coroutines.CoroutineScope

internal class IMMediaMessageResourceViewFetchDataClosure1x1(
    private val resourceView: IMMediaMessageResourceView,
    private val mediaMessageResourceVos: List<IMMediaMessageResourceVoIM>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        resourceView.mAdapter?.setList(mediaMessageResourceVos)
        resourceView.mAdapter?.setEmptyView(R.layout.layout_im_list_empty_new_top_no_bg)
    }
}
