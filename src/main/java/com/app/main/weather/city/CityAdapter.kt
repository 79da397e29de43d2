package com.app.main.weather.city

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.City

/**
 * Rows of saved cities: the name, the default marks, and the delete controls (the edit-mode
 * delete button only in edit mode).
 */
class CityAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city) {

    var isEditMode = false
    var isLoading = false

    init {
        addChildClickViewIds(R.id.iv_set_default, R.id.item_layout, R.id.iv_delete, R.id.ribbon, R.id.btn_delete, R.id.parent)
    }

    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setText(R.id.tv_city_name, item.district ?: item.city ?: item.province)
        holder.getView<View>(R.id.iv_set_default).isSelected = item.isDefault
        holder.getView<View>(R.id.ribbon).isSelected = item.isDefault
        holder.setGone(R.id.tv_location, !item.isLocation)
        holder.setGone(R.id.btn_delete, !isEditMode)
    }

    fun setCities(cities: List<City>) = setList(cities)

    fun setEmptyLayout(layoutId: Int) = setEmptyView(layoutId)

    fun setOnItemChildClick(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) = setOnItemChildClickListener(listener)
}
