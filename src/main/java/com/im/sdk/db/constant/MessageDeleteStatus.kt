/*
 * Encodes a message status as bit flags: bit 0 marks deletion, bits 1 to 5 disable buttons, and
 * isDelete tests only bit 0.
 */
package com.im.sdk.db.constant

object MessageDeleteStatus {
    const val NOT_DEL = 0 //未删除
    const val MESSAGE_STATUS_DELETE = 1 //消息被删除
    const val BUTTON1DISABLE = 1 shl 1
    const val BUTTON2DISABLE = 1 shl 2
    const val BUTTON3DISABLE = 1 shl 3
    const val BUTTON4DISABLE = 1 shl 4
    const val BUTTON5DISABLE = 1 shl 5
    /**
     * Equals 62 (2+4+8+16+32), so bit 0 stays clear and isDelete(ALLBUTTONDISABLE) is false.
     */
    const val ALLBUTTONDISABLE =
        BUTTON1DISABLE or BUTTON2DISABLE or BUTTON3DISABLE or BUTTON4DISABLE or BUTTON5DISABLE
    const val MESSAGE_STATUS_DISABLE: Int = 2

    // A null status also counts as deleted
    fun isDelete(status: Int?): Boolean {
        // Only bit 0 decides the result: 0 and 2 give false, while 1 and 3 give true.
        return !(status?.and(1)?.equals(0) ?: false)
    }
}
