package com.im.common

import java.util.concurrent.ConcurrentHashMap

/**
 * @Description: 上下文环境配置,用于保存寻在程序中的各种变量
 */
data class IMContextSpace(var ak: String, var config: IMConfig) {
    /**
     * cache数据集,用于保存运行是的各种信息
     */
    var cache = ConcurrentHashMap<String , Any >()

    /** 是否开始消息同步 */
    @Volatile var isSyncMessage = false
}
