package app.location.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.weatherdata.bean.City

/**
 * The saved cities, in order, kept in the prefs store under "city_manager".
 */
object CityManager {
    private const val KEY = "city_manager"

    @JvmStatic
    fun cities(): MutableList<City> {
        val json = WishItem.getString(KEY)
        if (json.isNullOrEmpty()) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<MutableList<City>>() {}.type)
    }

    @JvmStatic
    fun getCityList(): List<City> = cities()

    @JvmStatic
    fun saveCities(cities: List<City>) = WishItem.put(KEY, Gson().toJson(cities))

    /** Adds a city not saved yet; the first city saved is the default. */
    @JvmStatic
    fun addCity(city: City): Boolean {
        val cities = cities()
        if (cities.any { it.cityId == city.cityId }) return false
        city.isDefault = cities.isEmpty()
        cities.add(city)
        saveCities(cities)
        return true
    }

    /** Makes the city the default one; false when it already was. */
    @JvmStatic
    fun setDefault(city: City): Boolean {
        val cities = cities()
        if (cities.any { it.cityId == city.cityId && it.isDefault }) return false
        cities.forEach { it.isDefault = it.cityId == city.cityId }
        saveCities(cities)
        return true
    }

    @JvmStatic
    fun selectCity(city: City): Boolean = setDefault(city)

    @JvmStatic
    fun deleteCity(city: City): Boolean {
        val cities = cities()
        if (!cities.removeAll { it.cityId == city.cityId }) return false
        saveCities(cities)
        return true
    }
}
