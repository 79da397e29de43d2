/*
 * Changes only Robolectric's connectivity shadow for the application's ConnectivityManager.
 */
package testing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.app.base.BaseApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Puts the device on Wi-Fi, or (false) on no network. */
fun connectWifi(connected: Boolean = true) {
    val connectivity = BaseApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null active network info is the disconnected case; the function returns here.
    if (!connected) return shadowOf(connectivity).setActiveNetworkInfo(null)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    // Marks whichever network is active as Wi-Fi by giving it a capabilities object with that
    // transport.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}
