/*
 * Holds a fixed service name key and an internal logging switch.
 */
package com.im.sdk.config

object ApiConfig {

    const val SERVICE_NAME: String = "IM_SERVICE_NAME"
    /**
     * A compile-time constant, so it is fixed at true for every build.
     */
    internal const val isPrintLog: Boolean = true


}
