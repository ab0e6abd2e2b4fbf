/*
 * Reports connectivity as one LiveData per process. getInstance builds it lazily over the
 * application context. While it has active observers, onActive seeds the current status and then
 * follows the default network, and onInactive stops listening, so callbacks run only while
 * something observes it.
 */
package lib.common.android.core.network.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import app.valtedex.android.interceptor.AppContextHolder

/**
 * The device's [NetworkStatus] as a LiveData: it follows the default network through
 * ConnectivityManager while it has active observers.
 */
class NetworkMonitor private constructor(context: Context) : LiveData<NetworkStatus>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * These callbacks arrive on a ConnectivityManager thread, so they use postValue rather than
     * setting value directly.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            postValue(NetworkStatus.Connected)
        }

        override fun onLost(network: Network) {
            postValue(NetworkStatus.Disconnected)
        }
    }

    /** The status now, asked from ConnectivityManager. */
    @Suppress("DEPRECATION")
    fun status(): NetworkStatus {
        return if (connectivityManager.activeNetworkInfo?.isConnected == true) {
            NetworkStatus.Connected
        } else {
            NetworkStatus.Disconnected
        }
    }

    /**
     * Seeding with status() first gives a new observer a value at once instead of waiting for the
     * first callback.
     */
    override fun onActive() {
        value = status()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    companion object {
        @Volatile
        private var instance: NetworkMonitor? = null

        @JvmStatic
        fun getInstance(): NetworkMonitor {
            // This is double-checked locking: the Volatile read skips the lock once the instance
            // exists, and the second check inside the lock stops two threads from each building
            // one.
            return instance ?: synchronized(this) {
                instance ?: NetworkMonitor(AppContextHolder.application.applicationContext)
                    .also { instance = it }
            }
        }
    }
}
