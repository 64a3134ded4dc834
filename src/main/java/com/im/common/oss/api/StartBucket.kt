/*
 * Holds only a private endpoint path constant, which is visible within this file alone.
 */
package com.im.common.oss.api

private const val FETCH_BUCKET_API = "/startBucket"
