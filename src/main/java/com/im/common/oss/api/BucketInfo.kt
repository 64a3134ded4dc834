package com.im.common.oss.api

/**
 * Path of the bucket id info query. It is private, so only code in this file can use it.
 */
private const val BUCKET_INFO_API = "/bucketInfo"//查询bucket id信息API
