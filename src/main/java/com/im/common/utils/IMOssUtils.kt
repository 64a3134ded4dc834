/*
 * Helpers for file transfer records: split an integer progress into hundreds and remainder, decide
 * whether the current network allows a transfer, and check a three-day expiry.
 */
package com.im.common.utils

import com.blankj.utilcode.util.NetworkUtils
import com.im.common.oss.db.model.IMFileTransferModel
import java.util.concurrent.TimeUnit

object IMOssUtils {

    //用小段展示进度
    fun getProgress(progress: Int?): Pair<Int, Int> {
        // Example: 250 gives (2, 50) and -37 gives (0, 37); null yields the fixed pair (4, 0).
        if (progress == null) return Pair(4, 0)
        val p = Math.abs(progress)
        val maxValue = p / 100
        return Pair(maxValue, p % 100)
    }

    //判断网络是否符合
    fun isNetworkMatch(imFileTransferModel: IMFileTransferModel): Boolean {
        // type 1 or tag 1 allows any network; otherwise only Wi-Fi passes.
        if (imFileTransferModel.type == 1) return true
        if (NetworkUtils.isWifiConnected()) { //走wifi,直接返回true
            return true
        }
        if (imFileTransferModel.tag == 1) {
            return true
        }
        return false
    }

    //是否上传，下载过期,3天
    fun isFileOvertime(imFileTransferModel: IMFileTransferModel): Boolean {
        val oneDayTime = TimeUnit.DAYS.toMillis(3)
        // Expired once at least 3 days (259,200,000 ms) have passed since time; a time in the
        // future gives a negative difference and false.
        return System.currentTimeMillis() - imFileTransferModel.time >= oneDayTime
    }

}
