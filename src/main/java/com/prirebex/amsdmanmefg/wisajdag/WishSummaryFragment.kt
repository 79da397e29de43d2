/*
 * Summary screen that shows how many wishes are saved and offers two entry points. An icon opens
 * WishActivity, and a text starts a new wish by passing a default WishItem to WishManager. The
 * count is refreshed in onResume, so it reflects changes made in WishActivity after the user comes
 * back. initView loads an ad and runs WeatherHelper.setup against the host activity.
 */
package com.prirebex.amsdmanmefg.wisajdag

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.local.wish.PrefsHelper
import app.data.local.wish.WishItem
import app.location.util.ViewClicks
import app.location.util.WeatherHelper
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment
import com.qs.weather.cloudbranch.R
import org.jetbrains.anko.internals.AnkoInternals

class WishSummaryFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_wish_summary
    }

    override fun onResume() {
        super.onResume()
        // The raw count is shown as text. For example, three stored items display as 3 and none
        // display as 0.
        requireView().findViewById<TextView>(R.id.tytdi).text = PrefsHelper.getWishItems().size.toString()
    }

    override fun initData() {

    }

    override fun initView() {
        WeatherHelper.loadAd(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.tvgjm_xexqzx))
        WeatherHelper.setup(requireActivity())
        ViewClicks.setClickListener(requireView().findViewById<ImageView>(R.id.hiko), object : ViewClicks.ClickCallback {
            override fun onClick() {
                // Starts WishActivity without extras
                AnkoInternals.internalStartActivity(requireActivity(), WishActivity::class.java, arrayOf())
            }
        })
        ViewClicks.setClickListener(requireView().findViewById<TextView>(R.id.idwy), object : ViewClicks.ClickCallback {
            override fun onClick() {
                // A freshly constructed WishItem is passed, not one taken from storage.
                WishManager.handleWish(requireActivity(), WishItem())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
