package com.im.sdk.api

import com.blankj.utilcode.util.GsonUtils
import com.im.common.toJson
import com.im.common.net.BaseResponseEntity
import com.im.common.net.ResponseResult
import com.im.common.oss.service.ApiBaseService
import com.im.sdk.IMSdk

// 获取Aws Object是否存在的接口地址
private const val GET_AWS_OBJECT_EXISTS_API = "/getAwsObjectExists"

/**
 * 获取AwsObject是否存在的接口
 */
object GetAwsObjectExists {

    /**
     * 调用接口查询AwsObject是否存在
     *
     * @param bucketId AwsObject的bucketId
     * @param key AwsObject的key
     * @param imContext IMContext对象
     * @return ResponseResult<GetAwsObjectExistsResponse> 返回值，包含成功或失败信息
     */
    suspend fun execute(
        bucketId: String,
        key: String,
        imContext: IMSdk.IMSDKContext
    ): ResponseResult<GetAwsObjectExistsResponse> {
        // 构造请求对象
        val req = GetAwsObjectExistsRequest(bucketId, key)
        // 获取响应类型
        val type = GsonUtils.getType(
            BaseResponseEntity::class.java,
            GetAwsObjectExistsResponse::class.java
        )

        // 获取网络请求对象
        val net = imContext.nf.getOrCreateNetByServiceName("IM_SERVICE_NAME", imContext)
        // 发起POST请求
        return ApiBaseService.post(
            data = req.toJson().toString(),
            path = GET_AWS_OBJECT_EXISTS_API,
            type = type,
            net = net
        )
    }
}
