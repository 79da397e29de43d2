/*
 * The saved list is one Gson JSON array in the WishItem store. Each change reads it, edits the
 * fresh copy and writes it all back through saveCities, so cities passed in are matched by cityId,
 * not identity. knownCities parses assets/cities.json again on every call. Each edit leaves at
 * most one default city and at most one located city.
 */
package app.location.util

import com.app.base.BaseApplication
import com.app.model.LocationInfo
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

    /** The saved located city, if any. */
    val currentCity: City?
        get() = cities().firstOrNull { it.isLocation }

    /** The cities that can be added: assets/cities.json. */
    @JvmStatic
    fun knownCities(): List<City> = BaseApplication.instance.assets.open("cities.json").reader()
        .use { Gson().fromJson(it, Array<City>::class.java).toList() }

    /**
     * Finds the located place among the known cities (by district within its city, else city) and
     * saves it as the located, default city: 1. A place that is not known: 0. A fix that sets only
     * the city (Hong Kong, Macau) keeps an earlier district, which its city then does not match.
     */
    @JvmStatic
    fun resolveStatus(info: LocationInfo): Int {
        // A null district skips the district match, so the first known entry of that city is
        // taken.
        val found = knownCities().firstOrNull { it.district == info.district && info.district != null && it.city == info.city }
            ?: knownCities().firstOrNull { it.city == info.city } ?: return 0
        // Drops the old located city and any saved copy of the found one, so the found city
        // appears once, at the front.
        val cities = cities().filter { !it.isLocation && it.cityId != found.cityId }
        // Clears the flag on the others, so only the found city is default after the save.
        cities.forEach { it.isDefault = false }
        saveCities(listOf(found.apply { isLocation = true; isDefault = true }) + cities)
        return 1
    }

    @JvmStatic
    fun saveCities(cities: List<City>) = WishItem.put(KEY, Gson().toJson(cities))

    /** Adds a city not saved yet; the first city saved is the default. */
    @JvmStatic
    fun addCity(city: City): Boolean {
        val cities = cities()
        if (cities.any { it.cityId == city.cityId }) return false
        // The first city saved becomes the default; later ones are added as not default, so an
        // existing default stays.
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
        // Every saved flag is rewritten. A city that is not saved leaves no default at all, yet
        // still returns true.
        cities.forEach { it.isDefault = it.cityId == city.cityId }
        saveCities(cities)
        return true
    }

    @JvmStatic
    fun selectCity(city: City): Boolean = setDefault(city)

    @JvmStatic
    fun deleteCity(city: City): Boolean {
        val cities = cities()
        // removeAll gives false when nothing matched, and then nothing is written. Deleting the
        // default leaves the list without one.
        if (!cities.removeAll { it.cityId == city.cityId }) return false
        saveCities(cities)
        return true
    }
}
