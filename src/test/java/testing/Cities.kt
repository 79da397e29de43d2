package testing

import app.location.util.CityManager
import com.weatherdata.bean.City

fun city(id: Int, district: String, default: Boolean = false, located: Boolean = false) = City().apply {
    cityId = id
    province = "省"
    city = "市"
    this.district = district
    isDefault = default
    isLocation = located
}

/** Saves a located city (0), the default city (1) and a plain one (2). */
fun saveThreeCities() = CityManager.saveCities(
    listOf(city(1, "定位区", located = true), city(2, "默认区", default = true), city(3, "普通区"))
)

fun savedIds() = CityManager.cities().map { it.cityId }
