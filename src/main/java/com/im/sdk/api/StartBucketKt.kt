/*
 * Relative path of the bucket-start endpoint posted to by StartBucket.fetch.
 */
package com.im.sdk.api

internal const val FETCH_BUCKET_API = "/startBucket"
