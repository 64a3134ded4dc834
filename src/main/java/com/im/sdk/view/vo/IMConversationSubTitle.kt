/*
 * Pairs an aChatId with its subtitle text, and toString prints both in braces.
 */
package com.im.sdk.view.vo

class IMConversationSubTitle(
    val aChatId: String,
    val subTitle: String
) {
    override fun toString(): String {
        return "ImConversationSubTitle:{aChatId:$aChatId,subTitle:$subTitle}"
    }
}
