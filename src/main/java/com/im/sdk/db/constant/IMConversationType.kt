/*
 * Holds the three integer conversation kinds, numbered one to three.
 */
package com.im.sdk.db.constant

object  IMConversationType{
    const val NORMAL = 1

    const val NOTIFICATION = 2
    const val FOLDER = 3
}
