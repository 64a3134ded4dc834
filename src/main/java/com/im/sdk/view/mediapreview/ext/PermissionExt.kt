/*
 * Requests runtime permissions with PermissionUtils and routes the result to the caller's
 * callbacks. success runs only when at least as many permissions were granted as were requested. A
 * forever-denied permission triggers rationale, while a plain denial triggers fail and an optional
 * toast.
 */
package com.im.sdk.view.mediapreview.ext

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * @Description:权限
 */
fun applyPermissions(
    permissions: Array<String>,
    toastText: String? = null,
    success: () -> Unit,
    fail: (() -> Unit)? = null,
    rationale: (() -> Unit)? = null
) {
    PermissionUtils.permission(*permissions)
        .rationale { _, shouldRequest ->
            rationale?.invoke()
            // Continues the request at once after rationale runs, without waiting for the user.
            shouldRequest.again(true)
        }
        .callback(object : PermissionUtils.FullCallback {
            override fun onGranted(granted: List<String>) {
                // With two permissions requested and one granted, success is not called and
                // onDenied handles the outcome.
                if (granted.size >= permissions.size) {
                    success()
                }
            }

            override fun onDenied(
                deniedForever: List<String>,
                denied: List<String>
            ) {
                //永久拒绝
                if (deniedForever.isNotEmpty()) {
                    rationale?.invoke()
                    // Returns early, so a forever-denied permission suppresses fail and the toast
                    // even if others were plainly denied.
                    return
                }
                //被拒绝
                if (denied.isNotEmpty()) {
                    fail?.invoke()
                    toastText?.let { ToastUtils.showShort(toastText) }
                }
            }
        })
        .request()
}
