/*
 * Shows a carousel of images that are given as drawable resource IDs. Each page inflates
 * item_banner_image without attaching it to the parent, and its holder looks up the one ImageView
 * that displays that page's Int.
 */
package com.prirebex.amsdmanmefg.waoklsfsg.adaoeisog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.qs.weather.cloudbranch.R
import com.youth.banner.adapter.BannerAdapter

/**
 * The superclass receives null as its initial data list, so the pages come from whatever data the
 * banner is given later.
 */
class ImageBannerAdapter constructor() : BannerAdapter<Int, ImageBannerAdapter.BannerViewHolder>(null) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent?.context).inflate(R.layout.item_banner_image, parent, false)
        )
    }

    override fun onBindView(holder: BannerViewHolder, data: Int, position: Int, size: Int) {
        // data is used directly as a drawable resource ID, so it must name an existing drawable.
        holder.imageView.setImageResource(data)
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.wildlt)
    }
}
