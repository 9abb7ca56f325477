/*
 * Turns the system's callbacks for networks with internet capability into true/false calls on the
 * UI thread. It ties the registration to the activity's lifecycle so that it is removed on
 * destroy.
 */
package com.bralavan.sackesmemakinesi.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports on the activity's thread when a network becomes available or is lost, until the activity
 * is destroyed.
 */
class ConnectivityChecker(private val activity: AppCompatActivity) {

    fun observe(callback: (Boolean) -> Unit) {
        // Without a ConnectivityManager nothing is registered and callback is never called.
        val connectivityManager = ContextCompat.getSystemService(activity, ConnectivityManager::class.java) ?: return
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // The system calls these off the main thread, so each report is posted to the UI
                // thread.
                activity.runOnUiThread { callback(true) }
            }

            override fun onLost(network: Network) {
                activity.runOnUiThread { callback(false) }
            }
        }
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
        // Each observe call registers its own network callback and its own lifecycle observer, so
        // each one is removed on destroy.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                connectivityManager.unregisterNetworkCallback(networkCallback)
            }
        })
    }
}
