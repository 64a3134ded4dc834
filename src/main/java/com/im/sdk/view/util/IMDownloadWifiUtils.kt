/*
 * Decides whether a download may start given the network. On Wi-Fi it calls back with true.
 * Otherwise it calls back with false once mobile-data use has been agreed. If it has not been
 * agreed, it first asks with a confirm dialog.
 */
package com.im.sdk.view.util

import android.content.Context
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.im.common.oss.logic.OSSNetLogic
import com.im.sdk.R
import com.lxj.xpopup.XPopup

object IMDownloadWifiUtils {

    fun checkWifi(context: Context, canDownload: (Boolean) -> Unit, cancelDownload: () -> Unit) {
        val isWifiConnect = NetworkUtils.isWifiConnected()
        if (isWifiConnect) {
            canDownload.invoke(true)
            return
        } else if (OSSNetLogic.isAgreeDownloadWithoutWifi) {
            canDownload.invoke(false)
            return
        }

        XPopup.Builder(context).asConfirm("",
            StringUtils.getString(R.string.download_using_traffic),
            StringUtils.getString(R.string.string_cancel),
            StringUtils.getString(R.string.download_using_traffic_confirm),
            {
                // The flag is set before the callback, so a download started from the callback is
                // not prompted again.
                OSSNetLogic.isAgreeDownloadWithoutWifi = true
                canDownload.invoke(false)
            }, {
                // Cancelling leaves the flag unset, so the next call asks again.
                cancelDownload.invoke()
            }, false, R.layout.dialog_im_wifi
        ).show()
    }
}
