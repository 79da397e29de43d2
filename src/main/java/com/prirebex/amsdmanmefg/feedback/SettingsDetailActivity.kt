package com.prirebex.amsdmanmefg.feedback

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.location.util.VersionUtil

/**
 * The detail settings page: the app's version.
 */
class SettingsDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "详细设置"
        setContentView(TextView(this).apply { text = "当前版本 " + VersionUtil.getVersionName(); gravity = Gravity.CENTER })
    }
}
