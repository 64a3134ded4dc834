/*
 * Keeps one Net per service name in a concurrent map and creates a Net the first time its name is
 * requested.
 */
package com.im.common.net.config

import com.im.common.IMContext
import java.util.concurrent.ConcurrentHashMap

/**
 * 按服务名管理Net
 */
class IMNetFactory {
    private val nets = ConcurrentHashMap<String, Net>()

    fun getOrCreateNetByServiceName(serviceName: String, imContext: IMContext<*, *>): Net =
        nets.getOrPut(serviceName) { Net(serviceName, imContext) }

    /**
     * Gives null until getOrCreateNetByServiceName has been called for that name.
     */
    fun getNetByServiceName(serviceName: String): Net? = nets[serviceName]
}
