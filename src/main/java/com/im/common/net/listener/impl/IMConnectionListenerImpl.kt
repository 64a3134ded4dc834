/*
 * No-op base implementation of the connection listener, so subclasses override only the callbacks
 * they need; every method just returns Unit.
 */
package com.im.common.net.listener.impl

import android.net.Network

import com.im.common.net.listener.IMConnectionListener

open class IMConnectionListenerImpl : IMConnectionListener {
    override fun networkOnAvailable(network: Network) = Unit

    override fun networkOnLosing(network: Network, maxMsToLive: Int) = Unit

    override fun networkOnLost(network: Network) = Unit

    override fun networkOnUnavailable() = Unit

    override fun networkChanged() = Unit

    override fun onForeground() = Unit

    override fun onBackground() = Unit
}
