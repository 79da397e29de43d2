/*
 * A dialog that shows a banner ad with a cancel action that only closes it. BaseDialog calls these
 * hooks for the layout, the view setup and the width ratio. Unlike the exit dialog, it takes a
 * plain Context, so it must cast that context to an Activity before loading the ad.
 */
package app.weather.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.util.BannerAdHelper
import app.base.ui.BaseDialog
import com.qs.weather.cloudbranch.R

class PopupSheet(context: Context) : BaseDialog(context) {
    private val layoutId = R.layout.txhyihr
    private var hostContext: Context = context

    override fun getLayoutId() = layoutId

    @SuppressLint("SetTextI18n")
    override fun initView() {
        //获取在Activity中显示的对象；
        val mActivity = (hostContext as Activity)
        val customBanner = findViewById<FrameLayout>(R.id.aabhj_balau)
        //显示广告
        BannerAdHelper.loadBanner(mActivity, customBanner, 1)

        // 取消
        findViewById<TextView>(R.id.txwtkhf).setOnClickListener {
            // The label makes it clear that the dialog is dismissed from inside the listener
            // lambda.
            this@PopupSheet.dismiss()
        }
    }

    override fun getHeightRatio() = null

    override fun getWidthRatio() = 0.8f

    override fun getGravity() = null
}
