/*
 * TOKEN_ERROR status; showView calls showTokenError.
 */
package com.im.sdk.view.status

/**
 * token失效
 */
class IMSdkInitTokenErrorStatus : IMSdkInitStatus(StatusFactory.TOKEN_ERROR) {
    override fun showView(view: IMSdkInitShowStatus) = view.showTokenError()
}
