/*
 * Fills an item_hourly cell for each Filter, mapping its icon by the item's own source type.
 */
package com.weatherui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.Filter
import toolkit.util.common.WeatherUtils

/**
 * The hourly cell: hour, icon (by the item's provider), weather, temperature and wind.
 */
class HourlyForecastAdapter : BaseQuickAdapter<Filter, BaseViewHolder>(R.layout.item_hourly) {
    override fun convert(holder: BaseViewHolder, item: Filter) {
        // The hour gets "时" appended, and the temperature is truncated, so 21.7 shows "21°". A
        // null direction or level prints as empty, so level "3" with no direction gives "3级".
        holder.setText(R.id.tv_day, item.time + "时")
            .setImageResource(R.id.iv_icon, WeatherUtils.mapIcon(item.type, item.weatherIcon))
            .setText(R.id.tv_weather, item.weather)
            .setText(R.id.tv_temp, "${item.tem.toInt()}°\n${item.windDirection.orEmpty()}${item.windLevel.orEmpty()}级")
    }
}
