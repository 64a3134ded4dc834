/*
 * Watches internet connectivity over Wi-Fi or cellular and hands events to listeners registered
 * per lifecycle owner. Constructing it registers networkCallbackImpl with ConnectivityManager.
 * addConnectionListener stores each listener in a concurrent map, passes that map to the callback
 * and subscribes this observer to the owner's lifecycle, so ON_DESTROY removes that owner's entry.
 */
package com.im.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.im.common.net.listener.impl.IMConnectionListenerImpl
import com.im.common.net.listener.impl.NetworkCallbackImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * Use:网络状态监听
 */
class IMNetWorkStatusObserver(val mContext: Context) : LifecycleEventObserver {

    private val networkCallbackImpl = NetworkCallbackImpl()
    /**
     * Keys are the owner's hashCode as a string, or defaultConnectionKey for listeners without an
     * owner, so each owner and the owner-less slot hold one listener and a later add replaces the
     * earlier one.
     */
    private var connectionImpMap = ConcurrentHashMap<String, IMConnectionListenerImpl>() //key为lifecycleOwner的hashCode或默认key
    private var defaultConnectionKey = javaClass.name

    init {
        registerNetworkStatus()
    }

    private fun registerNetworkStatus() {
        // The capability is required and the transports are alternatives: a network qualifies if
        // it offers internet over Wi-Fi or cellular.
        val request: NetworkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        val connMgr =
            mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        try {
            connMgr?.registerNetworkCallback(request, networkCallbackImpl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addConnectionListener(
        lifecycleOwner: LifecycleOwner? = null,
        connectionListenerImpl: IMConnectionListenerImpl
    ) {
        if (lifecycleOwner == null) {
            connectionImpMap[defaultConnectionKey] = connectionListenerImpl
        } else {
            lifecycleOwner.lifecycle.addObserver(this)
            connectionImpMap[lifecycleOwner.hashCode().toString()] = connectionListenerImpl
        }
        // Called after every add so the callback is handed the map including the new entry.
        networkCallbackImpl.setConnectionImpl(connectionImpMap)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Owners with no entry, such as those added without going through this map, are
                // ignored.
                if (connectionImpMap.keys.contains(source.hashCode().toString())) {
                    connectionImpMap.remove(source.hashCode().toString())
                }
            }
            else -> {}
        }
    }
}
