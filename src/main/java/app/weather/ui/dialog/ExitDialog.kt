/*
 * Asks the user to confirm leaving and shows a banner ad under the prompt. Tapping the exit text
 * finishes the host activity and then closes the dialog; BaseDialog supplies the layout, view
 * setup and sizing hooks.
 */
package app.weather.ui.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.util.BannerAdHelper
import app.base.ui.BaseDialog
import com.qs.weather.cloudbranch.R

class ExitDialog(context: Activity) : BaseDialog(context) {
    private val layoutId = R.layout.ffdkler
    /**
     * Kept so the click handler can finish this exact activity and the banner can load into it.
     */
    private var activity: Activity = context

    override fun getLayoutId() = layoutId

    override fun initView() {
        // 退出
        findViewById<TextView>(R.id.omvyoqm).setOnClickListener {
            // The activity is finished before the dialog is dismissed, so the dialog closes while
            // its host is shutting down.
            activity.finish()
            dismiss()
        }
        val customBanner = findViewById<FrameLayout>(R.id.buvin)
        //显示广告
        BannerAdHelper.loadBanner(activity, customBanner, 1)
    }

    override fun getHeightRatio() = null

    override fun getWidthRatio() = 0.8f

    override fun getGravity() = null
}
