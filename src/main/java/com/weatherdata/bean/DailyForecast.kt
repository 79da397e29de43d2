package com.weatherdata.bean

/**
 * A life index cell: its name, status, two icon resources and its description.
 */
class DailyForecast(val day: String?, val time: String?, val temperature: Int, val weatherIcon: Int, val desc: String?)
