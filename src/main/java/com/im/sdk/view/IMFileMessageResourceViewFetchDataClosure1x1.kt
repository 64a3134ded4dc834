/*
 * Runs as a coroutine body that loads file-message items into the view's adapter, picks the
 * divider decoration from the item count, and sets the empty-state layout.
 */
package com.im.sdk.view

import com.im.sdk.R
import com.im.sdk.view.vo.FileMessageResourceVoIM
import kotlinx.coroutines.CoroutineScope

internal class IMFileMessageResourceViewFetchDataClosure1x1(
    private val view: IMFileMessageResourceView,
    private val fileMessageResourceVos: List<FileMessageResourceVoIM>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Short lists (fewer than nine items) get a different divider decoration
        view.setDividerItemDecoration(fileMessageResourceVos.size < 9)
        view.mAdapter.setList(fileMessageResourceVos)
        view.mAdapter.setEmptyView(R.layout.layout_im_list_empty_new_top_no_bg)
    }
}
