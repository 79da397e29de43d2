/*
 * Drives NetworkUtils through Robolectric's shadowed ConnectivityManager: Wi-Fi transport on the
 * active network means available, and no active network means unavailable. The last test checks
 * that safeApiCall passes a returned result through and wraps a thrown exception in
 * ApiResult.Error.
 */
package app.location.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.app.base.BaseApplication
import com.app.model.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class NetworkUtilsTest {

    /**
     * The manager is taken from the application context, so the shadow state the tests set is what
     * NetworkUtils reads through that service.
     */
    private val connectivity =
        BaseApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Test
    fun wifiCountsAsAvailable() {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Capabilities are attached to whatever network is currently active, so only the transport
        // type changes.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        assertTrue(NetworkUtils.isNetworkAvailable())
    }

    @Test
    fun noNetworkIsUnavailable() {
        // A null active network info is the offline case.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(NetworkUtils.isNetworkAvailable())
    }

    @Test
    fun safeApiCallTurnsAThrowIntoError() = runBlocking {
        val failure = IOException("offline")
        // The block throws instead of returning; equality on the next line relies on the Error
        // holding this same exception instance.
        val result = safeApiCall<String> { throw failure }
        assertEquals(ApiResult.Error(failure), result)
        assertEquals(ApiResult.Success("ok"), safeApiCall { ApiResult.Success("ok") })
    }
}
