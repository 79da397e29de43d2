/*
 * Runs a four-tab home screen in which each tab shows one fragment in the kgoap container.
 * setupViews clears restored fragments, shows the forecast fragment as the default tab, then wires
 * the four tab listeners. A click on an unselected tab hides every created fragment, resets all
 * tabs to their unselected look, adds its fragment on first use or shows it after that, marks the
 * tab selected and commits. The isSelected flags of the tab layouts record the current tab, and
 * leaving needs a second back press within two seconds.
 */
package com.prirebex.amsdmanmefg

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import app.location.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseActivity2
import com.prirebex.amsdmanmefg.dakjweaksg.DecisionWheelFragment
import com.prirebex.amsdmanmefg.daowioale.ReportFragment
import com.prirebex.amsdmanmefg.weather.ForecastFragment
import com.prirebex.amsdmanmefg.wisajdag.WishSummaryFragment
import com.qs.weather.cloudbranch.R

class HomeActivity : BaseActivity2() {

    /**
     * Each fragment field stays null until its tab is first opened; after that the same instance
     * is only hidden and shown, so its state survives tab switches.
     */
    var forecastFragment: ForecastFragment? = null
    var wishFragment: WishSummaryFragment? = null
    var decisionWheelFragment: DecisionWheelFragment? = null
    var reportFragment: ReportFragment? = null
    /**
     * Starting at zero puts the first back press in the toast branch, since the current time minus
     * 0 exceeds 2000.
     */
    var lastBackPressTime: Long = 0L
    /**
     * Cleared of all pending callbacks and messages in onDestroy.
     */
    val handler = Handler()
    override fun getLayoutId(): Int {
        return R.layout.activity_mainunit
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Fragments restored with the saved state are removed, so each tab starts afresh with one
        // fragment, as on a first start.
        for (fragment in supportFragmentManager.fragments) {
            // commitNow removes each fragment at once rather than queueing the removal, so the
            // manager is empty before the default tab is added.
            supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }

        // Must be non-null before initDefaultTab, which dereferences it with !!.
        if (forecastFragment == null) {
            forecastFragment = ForecastFragment()
        }
        initDefaultTab()
        findViewById<LinearLayout>(R.id.akhxgrs_wauu).setOnClickListener {
            // A selected tab is already the visible one, so a repeat click returns without
            // building a transaction.
            if (findViewById<LinearLayout>(R.id.akhxgrs_wauu).isSelected) return@setOnClickListener
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // The hides, the add or show and the commit share one transaction; this tab's own
            // fragment is hidden here too, but the later show in the same transaction leaves it
            // visible.
            hideAllFragments(fragmentTransaction)
            resetTabs()
            ImmersionBar.with(this).statusBarDarkFont(true).init()

            if (forecastFragment == null) {
                forecastFragment = ForecastFragment()
                // Reached only if the field is null; setupViews already created the forecast
                // fragment, so this tab normally takes the show branch.
                fragmentTransaction.add(R.id.kgoap, forecastFragment!!)
            } else {
                fragmentTransaction.show(forecastFragment!!)
            }
            findViewById<TextView>(R.id.zgphgus).setTextColor(resources.getColor(R.color.bt_1))
            findViewById<ImageView>(R.id.zaxrtx).setImageResource(R.mipmap.bt_tab_more_s)
            findViewById<LinearLayout>(R.id.akhxgrs_wauu).isSelected = true
            // commit applies the fragment changes later on the main thread, while the tab colours
            // and icons set above change at once.
            fragmentTransaction.commit()
        }
        findViewById<LinearLayout>(R.id.blwxj_gzwn).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.blwxj_gzwn).isSelected) return@setOnClickListener
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragments(fragmentTransaction)
            resetTabs()
            ImmersionBar.with(this).statusBarDarkFont(true).init()

            // First click creates and adds the fragment; later clicks only show the kept instance.
            if (wishFragment == null) {
                wishFragment = WishSummaryFragment()
                fragmentTransaction.add(R.id.kgoap, wishFragment!!)
            } else {
                fragmentTransaction.show(wishFragment!!)
            }
            findViewById<TextView>(R.id.nugivw_gatp).setTextColor(resources.getColor(R.color.bt_1))
            findViewById<ImageView>(R.id.dlbqy).setImageResource(R.mipmap.bom_tab_liveplus_s)
            findViewById<LinearLayout>(R.id.blwxj_gzwn).isSelected = true
            fragmentTransaction.commit()
        }

        findViewById<LinearLayout>(R.id.gtwjj).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.gtwjj).isSelected) return@setOnClickListener
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragments(fragmentTransaction)
            resetTabs()
            ImmersionBar.with(this).statusBarDarkFont(true).init()

            if (decisionWheelFragment == null) {
                decisionWheelFragment = DecisionWheelFragment()
                fragmentTransaction.add(R.id.kgoap, decisionWheelFragment!!)
            } else {
                fragmentTransaction.show(decisionWheelFragment!!)
            }
            findViewById<TextView>(R.id.hfrgz).setTextColor(resources.getColor(R.color.bt_1))
            findViewById<ImageView>(R.id.rnwwzdk).setImageResource(R.mipmap.bom_tab_xhdt_s)
            findViewById<LinearLayout>(R.id.gtwjj).isSelected = true
            fragmentTransaction.commit()
        }
        findViewById<LinearLayout>(R.id.qsxqa_tryk).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.qsxqa_tryk).isSelected) return@setOnClickListener
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragments(fragmentTransaction)
            resetTabs()
            ImmersionBar.with(this).statusBarDarkFont(true).init()

            if (reportFragment == null) {
                reportFragment = ReportFragment()
                fragmentTransaction.add(R.id.kgoap, reportFragment!!)
            } else {
                fragmentTransaction.show(reportFragment!!)
            }
            findViewById<TextView>(R.id.xamxhj_fqgio).setTextColor(resources.getColor(R.color.bt_1))
            findViewById<ImageView>(R.id.xqev).setImageResource(R.mipmap.bt_tab_map_s)
            findViewById<LinearLayout>(R.id.qsxqa_tryk).isSelected = true
            fragmentTransaction.commit()
        }
    }

    /**
     * Adds the forecast fragment in its own committed transaction and marks its tab selected, so
     * clicks on that tab are ignored until another tab is chosen; the !! throws if
     * forecastFragment is still null.
     */
    fun initDefaultTab() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.kgoap, forecastFragment!!).commit()

        findViewById<TextView>(R.id.zgphgus).setTextColor(resources.getColor(R.color.bt_1))
        findViewById<ImageView>(R.id.zaxrtx).setImageResource(R.mipmap.bt_tab_more_s)
        findViewById<LinearLayout>(R.id.akhxgrs_wauu).isSelected = true
    }

    /**
     * Sets all four tabs to unselected with colour bt_12 and the _n icons; each listener calls it
     * before marking its own tab, because calling it afterwards would clear the new selection.
     */
    fun resetTabs() {
        findViewById<LinearLayout>(R.id.akhxgrs_wauu).isSelected = false
        findViewById<LinearLayout>(R.id.blwxj_gzwn).isSelected = false
        findViewById<LinearLayout>(R.id.gtwjj).isSelected = false
        findViewById<LinearLayout>(R.id.qsxqa_tryk).isSelected = false

        findViewById<TextView>(R.id.zgphgus).setTextColor(
            resources.getColor(
                R.color.bt_12
            )
        )
        findViewById<TextView>(R.id.nugivw_gatp).setTextColor(
            resources.getColor(
                R.color.bt_12
            )
        )
        findViewById<TextView>(R.id.hfrgz).setTextColor(resources.getColor(R.color.bt_12))
        findViewById<TextView>(R.id.xamxhj_fqgio).setTextColor(
            resources.getColor(
                R.color.bt_12
            )
        )

        findViewById<ImageView>(R.id.zaxrtx).setImageResource(R.mipmap.bt_tab_more_n)
        findViewById<ImageView>(R.id.dlbqy).setImageResource(R.mipmap.bom_tab_liveplus_n)
        findViewById<ImageView>(R.id.rnwwzdk).setImageResource(R.mipmap.bom_tab_xhdt_n)
        findViewById<ImageView>(R.id.xqev).setImageResource(R.mipmap.bt_tab_map_n)
    }

    /**
     * Only queues hide operations on the caller's transaction and commits nothing; fragments never
     * created are skipped by the null checks.
     */
    fun hideAllFragments(transaction: FragmentTransaction) {
        forecastFragment?.let { transaction.hide(it) }
        wishFragment?.let { transaction.hide(it) }
        decisionWheelFragment?.let { transaction.hide(it) }
        reportFragment?.let { transaction.hide(it) }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {

        return super.onKeyUp(keyCode, event)
    }

    // A second back press within two seconds closes the activity
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms with lastBackPressTime 0 toasts and stores 10000; a press
        // at 11500 gives 1500, not over 2000, and finishes; a press at 12500 instead gives 2500,
        // toasts again and restarts the window. A gap of exactly 2000 finishes.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtil.showToast("再按一次退出程序")
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null token matches every pending callback and message, so none of them runs after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
