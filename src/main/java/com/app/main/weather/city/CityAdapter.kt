package com.app.main.weather.city

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R
import com.weatherdata.bean.City

/**
 * Rows of saved cities: the name, the default marks, and a delete control: the drawer's trash icon,
 * or on the management page (the one that listens with setOnItemChildClick) its delete button in
 * edit mode. There a tap on the name is a tap on the row.
 */
class CityAdapter : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_city) {

    var isEditMode = false
    var isLoading = false
    private var managing = false

    init {
        addChildClickViewIds(R.id.iv_set_default, R.id.item_layout, R.id.iv_delete, R.id.ribbon, R.id.btn_delete, R.id.parent)
    }

    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setText(R.id.tv_city_name, item.district ?: item.city ?: item.province)
        holder.getView<View>(R.id.iv_set_default).isSelected = item.isDefault
        holder.getView<View>(R.id.ribbon).isSelected = item.isDefault
        holder.setGone(R.id.tv_location, !item.isLocation)
        holder.setGone(R.id.iv_delete, managing)
        holder.setGone(R.id.btn_delete, !isEditMode)
    }

    fun setCities(cities: List<City>) = setList(cities)

    fun setEmptyLayout(layoutId: Int) = setEmptyView(layoutId)

    fun setOnItemChildClick(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        managing = true
        setOnItemChildClickListener { adapter, view, position ->
            listener(adapter, if (view.id == R.id.item_layout) view.parent as View else view, position)
        }
    }
}
