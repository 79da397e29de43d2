package common.util.helper

import app.location.util.CityManager
import com.weatherdata.bean.City
import com.weatherdata.bean.CityEvent
import org.greenrobot.eventbus.EventBus

/**
 * Keeps a city's weather summary with the saved city; with refresh, the city pages are told to
 * rebuild.
 */
object WeatherType {
    @JvmStatic
    fun bindTo(city: City, refresh: Boolean) {
        CityManager.saveCities(CityManager.cities().map { if (it.cityId == city.cityId) city else it })
        if (refresh) EventBus.getDefault().post(CityEvent(-1, "city_select_change"))
    }
}
