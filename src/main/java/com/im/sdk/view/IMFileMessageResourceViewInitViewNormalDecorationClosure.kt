/*
 * Names the section headers of the file list's decoration by turning each position's item
 * timestamp into a month through IMChatTime. The style values go straight to IMFileItemDecoration.
 */
package com.im.sdk.view

import android.graphics.Typeface
import com.im.sdk.view.time.IMChatTime
import com.im.sdk.view.vo.FileMessageResourceVoIM

class IMFileMessageResourceViewInitViewNormalDecorationClosure internal constructor(
    textColor: Int,
    headerContentColor: Int,
    color: Int,
    private val view: IMFileMessageResourceView,
    headerHeight: Int,
    dividerHeight: Int,
    leftPadding: Int,
    rightPadding: Int,
    typeface: Typeface
) :
    IMFileItemDecoration(
        headerHeight, dividerHeight, leftPadding, textColor, headerContentColor, color, rightPadding, textTypeface = typeface
    ) {
    override fun getHeaderName(pos: Int): String? {
        var headerName: String? = null
        // A position outside the adapter data, or an item of another type, gives a null header
        // name.
        if (pos in view.mAdapter.data.indices) {
            val item = view.mAdapter.data[pos]
            if (item is FileMessageResourceVoIM) {
                headerName = IMChatTime.getMediaMonth(item.timeStamp)
            }
        }
        return headerName
    }
}
