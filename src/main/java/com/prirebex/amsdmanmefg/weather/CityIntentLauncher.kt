/*
 * Starts CitySelectActivity and passes the fragment's current city under the "city" extra.
 */
package com.prirebex.amsdmanmefg.weather

import android.content.Intent
import com.app.main.weather.city.CitySelectActivity

internal class CityIntentLauncher(private val fragment: WeatherFragment) : Function0<Unit> {
    override fun invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        val intent = Intent(fragment.requireActivity(), CitySelectActivity::class.java)
        intent.putExtra("city", fragment.city)
        fragment.startActivity(intent)
    }
}
