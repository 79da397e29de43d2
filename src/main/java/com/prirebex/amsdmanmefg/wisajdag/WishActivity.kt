/*
 * Lists the saved wishes vertically, shows an empty-state layout when there are none, and passes a
 * tapped entry to WishManager. initView runs one-time setup: it loads an ad into its container and
 * makes the back icon finish the screen. onResume rebuilds the layout manager, the adapter and the
 * click handler on every resume, so any change to the stored wishes shows up when the user
 * returns.
 */
package com.prirebex.amsdmanmefg.wisajdag

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.local.wish.PrefsHelper
import app.data.local.wish.WishItem
import app.location.util.WeatherHelper
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseActivity2
import com.qs.weather.cloudbranch.R
import com.qs.weather.cloudbranch.ui.wish.WishAdapter

class WishActivity : BaseActivity2() {

    override fun getLayoutId(): Int = R.layout.activity_wish

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        WeatherHelper.loadAd(this, findViewById<RelativeLayout>(R.id.lgexf_zrmcoau))
        findViewById<ImageView>(R.id.jtzto).setOnClickListener {
            finish()
        }
    }

    /**
     * A new instance replaces this one on each resume.
     */
    private var wishAdapter: WishAdapter? = null
    override fun onResume() {
        super.onResume()
        findViewById<RecyclerView>(R.id.paan).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        wishAdapter = WishAdapter(this)
        findViewById<RecyclerView>(R.id.paan).adapter = wishAdapter

        // Only one of the list and the placeholder is visible at a time. For example, zero stored
        // items hides the list and shows the placeholder.
        if (PrefsHelper.getWishItems().size > 0) {
            findViewById<RecyclerView>(R.id.paan).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mvptad_dwez).visibility = View.GONE
            wishAdapter?.setList(PrefsHelper.getWishItems())
        } else {
            findViewById<RecyclerView>(R.id.paan).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mvptad_dwez).visibility = View.VISIBLE
        }
        wishAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as WishItem
            WishManager.handleWish(this, item)
        }
    }

}
