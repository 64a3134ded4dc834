/*
 * Groups the AtMessageContentItem entries that belong to one message, identified by mid.
 */
package com.im.sdk.logic.vo

import com.im.sdk.logic.content.AtMessageContentItem

class IMAtMessageContentItemVo {

    var mid:String = ""
    var items:List<AtMessageContentItem>? = null

}
