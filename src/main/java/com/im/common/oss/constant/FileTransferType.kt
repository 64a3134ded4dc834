/*
 * Integer codes for a transfer's size class: 1 is tiny, 2 is large.
 */
package com.im.common.oss.constant

object FileTransferType {

    //小文件
    const val TINY = 1

    //大文件
    const val LARGE = 2
}
