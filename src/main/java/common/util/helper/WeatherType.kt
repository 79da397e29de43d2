/*
 * Copies a city's weather summary onto the saved city with the same id, then may tell the city
 * pages to rebuild.
 */
package common.util.helper

import app.location.util.CityManager
import com.weatherdata.bean.City
import com.weatherdata.bean.CityEvent
import org.greenrobot.eventbus.EventBus

/**
 * Keeps a city's weather summary with the saved city, whose other fields stay as saved; with
 * refresh, the city pages are told to rebuild.
 */
object WeatherType {
    @JvmStatic
    fun bindTo(city: City, refresh: Boolean) {
        // Loads every saved city, edits the matching one in place, and saves the whole list back.
        // With no match the list is saved unchanged, and the city is never added.
        CityManager.saveCities(CityManager.cities().onEach {
            if (it.cityId == city.cityId) {
                it.type = city.type
                it.iconId = city.iconId
                it.weatherRange = city.weatherRange
                it.weatherStatus = city.weatherStatus
                it.airQuality = city.airQuality
                it.tem = city.tem
            }
        })
        // The event is posted only after the save, with code -1 and the tag the city pages respond
        // to.
        if (refresh) EventBus.getDefault().post(CityEvent(-1, "city_select_change"))
    }
}
