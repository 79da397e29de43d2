/*
 * Hosts a report screen whose buttons open either a feedback screen or a typed report screen, each
 * only after the ad helpers run their callbacks. setupViews wires the clicks and raises the shared
 * "isDisplayNative" flag in WishItem, and onResume consumes that flag to load a banner. Because of
 * that, setupViews must run before onResume for the banner to appear.
 */
package com.prirebex.amsdmanmefg.daowioale

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads.util.runAfterAd
import app.ads.util.showAd
import app.ads.util.showBanner
import app.location.util.ViewClicks
import app.location.util.WeatherHelper
import app.location.util.WishItem
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment
import com.prirebex.amsdmanmefg.daowioale.lisajesmg.ReportActivity
import com.prirebex.amsdmanmefg.feedback.FeedbackActivity
import com.qs.weather.cloudbranch.R
import org.jetbrains.anko.internals.AnkoInternals

class ReportFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }

    override fun setupViews() {
        WeatherHelper.show(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.qvlhhi))
        // Raised here and cleared in onResume, so the banner loads on the first resume after
        // setupViews and not on later resumes.
        WishItem.putBoolean("isDisplayNative",true)
        ViewClicks.vClick(requireView().findViewById<TextView>(R.id.nwttbkj_tqbfeak), object : ViewClicks.OnClickListener {
            override fun onClick() {
                // Unlike the four image buttons, feedback goes through runAfterAd alone, with no
                // showAd step, and passes 11 under "jubao_type".
                requireActivity().runAfterAd{
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        FeedbackActivity::class.java,
                        arrayOf("jubao_type" to 11)
                    )
                }
            }
        })
        ViewClicks.vClick(requireView().findViewById<ImageView>(R.id.awqrf), object : ViewClicks.OnClickListener {
            override fun onClick() {
                requireActivity().runAfterAd{
                    // showAd is nested inside runAfterAd, so ReportActivity opens only from the
                    // inner callback; each image button differs only in the type it passes (1, 3,
                    // 22 or 20).
                    requireActivity().showAd {
                        openTypeActivity(1)
                    }
                }
            }
        })
        ViewClicks.vClick(requireView().findViewById<ImageView>(R.id.qvweymk), object : ViewClicks.OnClickListener {
            override fun onClick() {
                requireActivity().runAfterAd{
                    requireActivity().showAd {
                        openTypeActivity(3)
                    }
                }
            }
        })
        ViewClicks.vClick(requireView().findViewById<ImageView>(R.id.rugzdco_fqsecnw), object : ViewClicks.OnClickListener {
            override fun onClick() {
                requireActivity().runAfterAd{
                    requireActivity().showAd {
                        openTypeActivity(22)
                    }
                }
            }
        })
        ViewClicks.vClick(requireView().findViewById<ImageView>(R.id.imhuu), object : ViewClicks.OnClickListener {
            override fun onClick() {
                requireActivity().runAfterAd{
                    requireActivity().showAd {
                        openTypeActivity(20)
                    }
                }
            }
        })
    }

    /**
     * Puts the given type into the Intent as an Int extra keyed "type" and starts ReportActivity
     * from this fragment.
     */
    fun openTypeActivity(type: Int){
        startActivity(
            Intent(requireActivity(), ReportActivity::class.java).putExtra("type", type)
        )
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Read first so the flag decides, before anything else, whether this resume shows the
        // banner.
        val isDisplayNative=WishItem.getBoolean("isDisplayNative")
        if (isDisplayNative) {
            // Cleared before the banner call, so a second resume skips the banner even if
            // showBanner fails.
            WishItem.putBoolean("isDisplayNative", false)
            showBanner(
                requireActivity(),
                requireView().findViewById<FrameLayout>(R.id.lxkgrg)
            )
        }
    }

    override fun onDestroyView() {
        // Only defers to the superclass; the fragment keeps no view state of its own to release.
        super.onDestroyView()
    }


}
