/*
 * Fills an item_life_index cell for each DailyForecast.
 */
package com.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.DailyForecast

/**
 * The life index grid: icon, name and status.
 */
class DailyAdapter : BaseQuickAdapter<DailyForecast, BaseViewHolder>(R.layout.item_life_index) {
    override fun convert(holder: BaseViewHolder, item: DailyForecast) {
        // The temperature field is used as a drawable resource id, day as the name and time as the
        // status. weatherIcon and desc are not shown.
        holder.setImageResource(R.id.iv_icon, item.temperature)
            .setText(R.id.tv_day, item.day)
            .setText(R.id.tv_weather, item.time)
    }
}
