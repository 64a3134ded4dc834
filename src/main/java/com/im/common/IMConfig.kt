/*
 * Holds global connection settings; each constructor fills one group of fields, and the others
 * keep their defaults of empty strings, port 0 and TLS off.
 */
package com.im.common

/**
 * @Description 全局配置
 */
class IMConfig {
    var env = IMEnvironmentType.ALPHA
    var shortApiHost = ""
    var apiHost = ""
    var wsHost = ""
    var deviceId = ""
    var apiPort = 0
    var isOpenTLS = false
    /**
     * Sets the short API and websocket hosts, so apiHost stays empty and apiPort stays 0.
     */
    constructor(env: IMEnvironmentType, shortApiHost: String, wsHost: String, deviceId: String){
        this.env = env
        this.shortApiHost = shortApiHost
        this.wsHost = wsHost
        this.deviceId = deviceId
    }
    constructor(env: IMEnvironmentType, apiHost: String, apiPort: Int, isOpenTLS: Boolean, deviceId: String) {
        this.env = env
        this.apiHost = apiHost
        this.apiPort = apiPort
        this.isOpenTLS = isOpenTLS
        this.deviceId = deviceId
    }

}
