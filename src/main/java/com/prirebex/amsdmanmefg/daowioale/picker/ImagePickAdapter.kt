package com.prirebex.amsdmanmefg.daowioale.picker

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R

/**
 * The picker's grid of photos, each with its selection mark.
 */
class ImagePickAdapter(context: Context, items: MutableList<ImageItem>, private val type: Int) :
    BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_image_pick, items) {

    private val selected = mutableSetOf<Int>()

    init {
        addChildClickViewIds(R.id.xckokwz, R.id.bwrnyh_ftymnz)
    }

    override fun getDefItemViewType(position: Int): Int = data[position].type

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        // Grid cells show a quarter-size decode.
        holder.getView<ImageView>(R.id.iv_image).setImageBitmap(BitmapFactory.decodeFile(item.url, BitmapFactory.Options().apply { inSampleSize = 4 }))
        holder.getView<View>(R.id.xckokwz).isSelected = holder.bindingAdapterPosition in selected
    }

    fun clearSelection() = selected.clear()

    fun setItemSelected(position: Int, isSelected: Boolean) {
        if (isSelected) selected.add(position) else selected.remove(position)
    }

    fun setItemChecked(position: Int, isChecked: Boolean) = setItemSelected(position, isChecked)
}
