package com.weatherdata.bean

/**
 * A city event on the EventBus: a city id (or -1, or a flag) and what happened.
 */
class CityEvent(val code: Int, val tag: String)
