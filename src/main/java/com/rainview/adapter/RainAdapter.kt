/*
 * Fills an item_forecast row for each ForecastDay, taking its icon from the day's string condition
 * code.
 */
package com.rainview.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvevo.aeujai.wuyaijrsg.ForecastDay
import com.qs.weather.cloudbranch.R
import toolkit.util.common.WeatherUtils

/**
 * The rain or cooling days: date, weather, icon and temperatures.
 */
class RainAdapter : BaseQuickAdapter<ForecastDay, BaseViewHolder>(R.layout.item_forecast) {
    override fun convert(holder: BaseViewHolder, item: ForecastDay) {
        holder.setText(R.id.tv_day, item.predictDate)
            .setImageResource(R.id.iv_icon, WeatherUtils.mapMojiIcon(item.conditionIdDay?.toIntOrNull() ?: 0))
            .setText(R.id.tv_weather, item.conditionDay)
            .setText(R.id.tv_temp, "${item.tempNight}°~${item.tempDay}°")
    }
}
