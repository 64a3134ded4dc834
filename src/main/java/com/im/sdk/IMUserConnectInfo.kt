/*
 * Mutable data class pairing an auid string with an Int isOnline value.
 */
package com.im.sdk

data class IMUserConnectInfo (var auid: String, var isOnline: Int)
