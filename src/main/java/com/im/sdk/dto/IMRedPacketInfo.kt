/*
 * Holds fromUser, bless and outTradeNo strings, each starting empty.
 */
package com.im.sdk.dto

class IMRedPacketInfo {
    var fromUser = ""

    var bless = ""

    var outTradeNo = ""
}
