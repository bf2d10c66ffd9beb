/*
 * Forwards connectivity callbacks to the monitor's delegate: true on onAvailable and false on
 * onLost. Nothing is sent while delegate is null.
 */
package app.consent.bridge

import android.net.ConnectivityManager
import android.net.Network
import net.consentmanager.cm_sdk_android_v3.NetworkMonitor

internal class NetworkStatusCallback(
    private val monitor: NetworkMonitor
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        monitor.delegate?.networkStatusDidChange(true)
    }

    override fun onLost(network: Network) {
        monitor.delegate?.networkStatusDidChange(false)
    }

}
