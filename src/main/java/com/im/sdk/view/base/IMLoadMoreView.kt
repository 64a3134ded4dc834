/*
 * Load-more footer that supplies its layout resource; all four state callbacks leave the view
 * unchanged.
 */
package com.im.sdk.view.base

import android.view.View
import com.im.sdk.R
import com.im.sdk.view.adapter.IMILoadView

class IMLoadMoreView : IMILoadView() {
    override fun getLayoutId(): Int {
        return R.layout.view_im_list_load_more_layout
    }

    override fun onLoading(view: View?) {

    }

    override fun onLoadEnd(view: View?) {

    }

    override fun onLoadFail(view: View?) {

    }

    override fun onLoadingComplete(view: View?) {

    }

}
