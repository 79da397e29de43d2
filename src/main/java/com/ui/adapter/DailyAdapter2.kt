/*
 * Fills an item_forecast row for each CategoryItem, choosing the icon table by the item's source
 * type.
 */
package com.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.CategoryItem
import toolkit.util.common.WeatherUtils

/**
 * The daily list: weekday and date, weather, icon and the night~day temperatures.
 */
class DailyAdapter2 : BaseQuickAdapter<CategoryItem, BaseViewHolder>(R.layout.item_forecast) {
    override fun convert(holder: BaseViewHolder, item: CategoryItem) {
        // type says which provider's icon codes iconDay follows.
        val icon = WeatherUtils.mapIcon(item.type, item.iconDay)
        // time is cut to its first ten characters and the first five are dropped, so "yyyy-MM-dd
        // HH:mm" shows "MM-dd". A null time leaves the date part empty.
        holder.setText(R.id.tv_day, "${item.weekDay} ${item.time.orEmpty().take(10).drop(5)}")
            .setImageResource(R.id.iv_icon, icon)
            .setText(R.id.tv_weather, item.weatherText1)
            .setText(R.id.tv_temp, "${item.tempNight}°~${item.tempDay}°")
    }
}
