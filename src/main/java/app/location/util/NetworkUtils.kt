/*
 * Provides two network helpers. safeApiCall turns the failures of a suspend call into
 * ApiResult.Error. isNetworkAvailable reports whether the active connection uses Wi-Fi, cellular
 * or, from API 23, Ethernet. The NetworkUtils object forwards to the top-level function.
 */
package app.location.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.app.base.BaseApplication
import com.app.model.ApiResult
import kotlinx.coroutines.CancellationException

// 将调用中抛出的异常包装为 Error 结果
suspend fun <T> safeApiCall(call: suspend () -> ApiResult<out T>): ApiResult<out T> {
    // Any Exception thrown by call but a cancellation is returned as ApiResult.Error instead of
    // propagating to the caller; a cancellation goes on, so the cancelled coroutine stops.
    return try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Only Exception subclasses are wrapped; an Error such as OutOfMemoryError still
        // propagates.
        ApiResult.Error(e)
    }
}

fun isNetworkAvailable(): Boolean {
    val context = BaseApplication.instance
    val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (conn == null) return false
        val network = conn.activeNetwork
        // With no active network, capabilities comes back null and the result is false.
        val capabilities = conn.getNetworkCapabilities(network)
        return if (capabilities != null) {
            // Only the transport type is checked, not validated internet access, so a Wi-Fi link
            // without internet still counts as available. Any other transport gives false.
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    true
                }

                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    true
                }

                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    true
                }

                else -> false
            }
        } else {
            false
        }
    } else {
        if (conn == null) return false
        // Below API 23 Ethernet is not listed, so an Ethernet-only device reports false here.
        return conn.activeNetworkInfo?.let {
            when (it.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                else -> false
            }
        } ?: false
    }
}

/** The callers that ask NetworkUtils.isNetworkAvailable(). */
object NetworkUtils {
    /**
     * The full package path is needed because an unqualified name would resolve to this member and
     * make it call itself forever.
     */
    fun isNetworkAvailable() = app.location.util.isNetworkAvailable()
}
