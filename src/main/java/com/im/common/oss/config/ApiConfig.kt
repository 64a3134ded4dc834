/*
 * Holds the shared service-name key string IM_SERVICE_NAME.
 */
package com.im.common.oss.config

object ApiConfig {
    /**
     * bucket 获取相关
     */
    const val SERVICE_NAME = "IM_SERVICE_NAME"
}
