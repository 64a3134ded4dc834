/*
 * Runs authenticated and unauthenticated requests through the Net's stream client and turns the
 * raw JSON into ResponseResult values. Each reply is parsed into BaseResponseEntity using the
 * caller's type, falling back to the raw entity class, and then its code decides success or
 * failure. Token calls share a 401 flag kept on Net. A missing token or a token-error reply sets
 * it and notifies the delegate, and while it is set, token calls fail at once. A reply with any
 * other code clears it.
 */
package com.im.common.net

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.GsonBuilder
import com.im.common.net.client.StreamClientDelegate
import com.im.common.net.config.Net
import com.im.common.net.exception.IMError
import com.im.common.net.exception.IMException
import java.lang.reflect.Type

/**
 * @ClassName:        NetClient
 * @Description:      接口管理,网络请求中间器
 */
class NetClient {
    companion object{
        const val EMPTY_TOKEN = ""

        /**
         * Created lazily once, under a lock on the companion, and shared by all callers.
         */
        private var instance: NetClient? = null
        @JvmName("getInstance1")
        fun getInstance(): NetClient {
            if (instance==null){
                synchronized(this){
                    if (instance==null){
                        instance =
                            NetClient()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * token请求接口核心方法
     */
    suspend fun <T> apiCore(
        net: Net,
        data: String?,
        path: String,
        type: Type
    ): ResponseResult<T?> {
        // Short-circuits while in 401 state, notifying the delegate on each blocked call.
        if (net.mIs401){
            net.get401Delegate()?.onTokenError(net)
            return ResponseResult.Failure(IMException(IMError.ERROR_TOKEN))
        }
        val token = net.token
        // A null token or EMPTY_TOKEN skips the request and enters 401 state.
        val requestResult = if (token != null && token != EMPTY_TOKEN){
            net.streamClient?.request(net, token, data, path, type)
        }else{
            deal401State(net)
            return ResponseResult.Failure(IMException(IMError.ERROR_TOKEN))
        }
        // A null stream client also yields a non-Success result; the error then depends only on
        // current connectivity.
        if (requestResult !is ResponseResult.Success){
            return if (!NetworkUtils.isConnected()){
                ResponseResult.Failure(IMException(IMError.ERROR_NETWORK))
            }else{
                ResponseResult.Failure(IMException(IMError.ERROR_COMMON))
            }
        }

        return try {
            val json: String? = requestResult.value
            var responseData:BaseResponseEntity<T>? = null
            json?.let{
                try {
                    // The first parse uses the caller's full type. If it throws, the raw entity
                    // class is tried, and if that also fails, responseData stays null.
                    val builder = GsonBuilder().serializeNulls().create()
                    responseData = GsonUtils.fromJson(builder, it, type)
                }catch (e:Exception){
                    //后台是否有空字符串返回null的脏数据，基础类型无法解析会抛出异常
                    e.printStackTrace()
                    try {
                        responseData = GsonUtils.fromJson(it, BaseResponseEntity::class.java) as BaseResponseEntity<T>?
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }

            //返回成功
            if (responseData?.isSuccess() == true) {
                net.clear401State()
                // If the Net's token changed while the request ran, the reply belongs to the old
                // token and is reported as a common error.
                if (token!=net.token){
                    return ResponseResult.Failure(IMException(IMError.ERROR_COMMON))
                }
                ResponseResult.Success(responseData!!.data)
            } else {
                if (responseData?.code!=IMError.ERROR_TOKEN.code){
                    net.clear401State()
                    ResponseResult.Failure(IMException(responseData?.code,responseData?.msg))
                }else {
                    // Only the token that was current when the call ran may trigger 401 state; a
                    // reply for a replaced token is reported as a common error.
                    if (token==net.token){
                        deal401State(net)
                        ResponseResult.Failure(IMException(responseData?.code,responseData?.msg))
                    }else{
                        ResponseResult.Failure(IMException(IMError.ERROR_COMMON))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IMException.parse(e)
        }
    }

    /**
     * noToken请求接口核心方法
     */
    suspend fun <T> apiNoTokenCore(
        net: Net,
        data: String?,
        path: String,
        type: Type
    ): ResponseResult<T?> {
        return try {
            val requestResult = net.streamClient?.requestNoToken(net, data, path, type)
            if (requestResult !is ResponseResult.Success){
                return if (!NetworkUtils.isConnected()){
                    ResponseResult.Failure(IMException(IMError.ERROR_NETWORK))
                }else{
                    ResponseResult.Failure(IMException(IMError.ERROR_COMMON))
                }
            }

            //解析逻辑：成功一路飘红，失败捕获异常
            val json:String? = requestResult.value

            var responseData:BaseResponseEntity<T>? = null
            json?.let{
                try {
                    val builder = GsonBuilder().serializeNulls().create()
                    responseData = GsonUtils.fromJson(builder, it, type)
                }catch (e:Exception){
                    //后台是否有空字符串返回null的脏数据，基础类型无法解析会抛出异常
                    e.printStackTrace()
                    try {
                        responseData = GsonUtils.fromJson(it, BaseResponseEntity::class.java) as BaseResponseEntity<T>?
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }

            //返回成功
            if (responseData?.isSuccess() == false) {
                ResponseResult.Failure(IMException(IMError.ERROR_COMMON))
            } else {
                ResponseResult.Success(responseData?.data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IMException.parse(e)
        }
    }

    private fun deal401State(net: Net){
        // Notifies the delegate only on the transition into 401 state, so repeated token failures
        // do not call it again here.
        if (net.mIs401) return
        net.set401State(true)
        net.get401Delegate()?.onTokenError(net)
    }

}
