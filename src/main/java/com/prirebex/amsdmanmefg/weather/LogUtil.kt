/*
 * Writes debug messages to the Android log under the tag "Weather".
 */
package com.prirebex.amsdmanmefg.weather

import android.util.Log

object LogUtil {
    @JvmStatic
    fun log(message: String) = Log.d("Weather", message)
}
