/*
 * Checks that ForecastDay's natural ordering sorts by predictDate, with a null date first and the
 * order holding across a year boundary.
 */
package com.melvevo.aeujai.wuyaijrsg

import org.junit.Assert.assertEquals
import org.junit.Test

class ForecastDayTest {

    /**
     * Builds a day that has only its date set, so the ordering can rest on nothing else.
     */
    private fun day(date: String?) = ForecastDay().apply { predictDate = date }

    @Test
    fun daysSortByDateWithUndatedFirst() {
        val days = arrayListOf(day("2026-12-17"), day("2026-12-09"), day(null), day("2027-01-02"))
        days.sort()
        assertEquals(listOf(null, "2026-12-09", "2026-12-17", "2027-01-02"), days.map { it.predictDate })
    }
}
