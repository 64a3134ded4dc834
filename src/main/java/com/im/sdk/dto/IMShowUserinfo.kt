/*
 * Holds aChatId and aUid strings, both empty until assigned.
 */
package com.im.sdk.dto

class IMShowUserinfo {
    var aChatId = ""
    var aUid = ""
}
