package com.weatherdata.bean

/**
 * One pollutant: short name, full name, reading and its level (1 best … 6 worst).
 */
class AirQualityItem(val name: String, val desc: String, val value: Int, val level: Int)
