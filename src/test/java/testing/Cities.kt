/*
 * Builds City fixtures and reads back stored ids through CityManager for the tests.
 */
package testing

import app.location.util.CityManager
import com.weatherdata.bean.City

/**
 * Province and city default to placeholder text, so fixtures differ only by id, district and flags
 * unless those are given.
 */
fun city(id: Int, district: String, default: Boolean = false, located: Boolean = false, province: String = "省", cityName: String = "市") = City().apply {
    cityId = id
    this.province = province
    city = cityName
    this.district = district
    isDefault = default
    isLocation = located
}

/** Saves a located city (0), the default city (1) and a plain one (2). */
fun saveThreeCities() = CityManager.saveCities(
    listOf(city(1, "定位区", located = true), city(2, "默认区", default = true), city(3, "普通区"))
)

/**
 * Ids come back in CityManager's stored order, which the tests compare as lists.
 */
fun savedIds() = CityManager.cities().map { it.cityId }

/** The cities that the server's data knows, and one it does not. */
val BEIJING = city(101010300, "朝阳区", province = "北京市", cityName = "北京市")
val SHANGHAI = city(101020600, "浦东新区", province = "上海市", cityName = "上海市")
val GUANGZHOU = city(101280109, "天河区", province = "广东省", cityName = "广州市")
val HANGZHOU = city(101210113, "西湖区", province = "浙江省", cityName = "杭州市")
