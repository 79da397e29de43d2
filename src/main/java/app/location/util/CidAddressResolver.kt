/*
 * Parses the whole asset list on every call and compares the text form of each cityId; an unknown
 * or null cid gives null.
 */
package app.location.util


/**
 * Resolves a cell id into the city whose id it carries in assets/cities.json.
 */
object CidAddressResolver {
    @JvmStatic
    fun getAddress(cid: String?): String? = CityManager.knownCities().firstOrNull { it.cityId.toString() == cid }?.city
}
