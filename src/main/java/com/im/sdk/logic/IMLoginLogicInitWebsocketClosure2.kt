/*
 * Builds the websocket URL from the configured host and query parameters, then picks a stream
 * client. It registers a listener that hands each incoming message to push handling, connects, and
 * stores the manager on the SDK.
 */
package com.im.sdk.logic

import android.net.Uri
import com.im.common.net.config.Net
import com.im.common.net.id.SnowflakeDistributeId
import com.im.common.net.websocket.IReceiveMessageImpl
import com.im.common.net.websocket.WebSocketManager
import com.im.common.net.websocket.client.OkhttpWsStreamClient
import com.im.common.net.websocket.client.WsStreamClientDelegate
import com.im.common.utils.IMLogUtils
import com.im.sdk.IMSdk
import com.im.sdk.logic.net.XpWsStreamClient
import com.im.sdk.logic.util.IMLanguageUtil
import com.im.sdk.push.IMPushHandleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.URLDecoder

private const val WORK_ID = 0L
private const val DATA_CENTER_ID = 0L

internal class IMLoginLogicInitWebsocketClosure2(
    private val imSDK: IMSdk
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        //初始化长连接
        val server = "${imSDK.config.wsHost}?"

        val uri = Uri.parse(server).buildUpon()

        // If no Net is registered under this service name, accessToken stays null.
        val net: Net? = imSDK.imContext.nf.getNetByServiceName("IM_SERVICE_NAME")
        val accessToken: String? = net?.token

        // A new generator is created on every invoke, and its first id becomes the req_id value.
        val input = SnowflakeDistributeId(WORK_ID, DATA_CENTER_ID)

        val url = uri.appendQueryParameter("req_id", input.nextId().toString())
            .appendQueryParameter("version", "1.0.0")
            .appendQueryParameter("device_id", imSDK.config.deviceId)
            .appendQueryParameter("lang", IMLanguageUtil.currentLanguage)
            .appendQueryParameter("token", accessToken).build()

        val manager = WebSocketManager()
        // A blank wsHost selects XpWsStreamClient over imSDK.client; any other host uses
        // OkhttpWsStreamClient.
        val wsStreamClient: WsStreamClientDelegate = if (imSDK.config.wsHost.isBlank()){
            XpWsStreamClient(imSDK.client,imSDK)
        }else{
            OkhttpWsStreamClient()
        }
        // appendQueryParameter percent-encodes each value, and URLDecoder.decode reverses that, so
        // the manager receives the URL with plain parameter text.
        manager.initWebSocket(URLDecoder.decode(url.toString()), wsStreamClient)
        manager.addListener(null, object : IReceiveMessageImpl() {
            override fun onMessage(content: String) {
                // Each message gets its own coroutine on the SDK scope, so onMessage returns
                // without waiting for logging or push handling.
                imSDK.scope.launch {
                    IMLogUtils.getInstance().w("IMPUSH", content)
                    IMPushHandleManager.handlePush(content, imSDK)
                }
            }
        }).connect()
        // The manager is stored on the SDK only after connect() has been called on it.
        imSDK.mWebSocketManager = manager
    }
}
