/*
 * Supplies the common request headers for a Net as a concurrent name-to-value map.
 */
package com.im.common.net.config;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 公共请求头
 */
public interface RequestHeadersCallback {
    ConcurrentHashMap<String, String> getRequestHeadersParams();
}
