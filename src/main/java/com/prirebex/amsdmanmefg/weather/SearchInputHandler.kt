/*
 * Copies the search box text into the fragment's query field each time it is invoked as a
 * no-argument callback.
 */
package com.prirebex.amsdmanmefg.weather

import android.widget.EditText
import com.qs.weather.cloudbranch.R

/**
 * 空气质量搜索输入：取输入框文本，去除首尾空白后交给 [AirQualityFragment]。
 */
internal class SearchInputHandler(private val fragment: AirQualityFragment) : Function0<Unit> {

    override fun invoke() {
        // requireView throws if the fragment's view does not exist yet.
        fragment.query = fragment.requireView().findViewById<EditText>(R.id.izfqb).text.toString().trim()
    }
}
