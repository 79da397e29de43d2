/*
 * Puts each WishItem's content into the tv_wish text of an item_wish row, through
 * BaseQuickAdapter's convert hook.
 */
package com.qs.weather.cloudbranch.ui.wish

import android.content.Context
import app.data.local.wish.WishItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R

/**
 * Rows of stored wishes.
 */
class WishAdapter(context: Context) : BaseQuickAdapter<WishItem, BaseViewHolder>(R.layout.item_wish) {
    override fun convert(holder: BaseViewHolder, item: WishItem) {
        // Only the text is set, so a recycled row always shows its new wish.
        holder.setText(R.id.tv_wish, item.content)
    }
}
