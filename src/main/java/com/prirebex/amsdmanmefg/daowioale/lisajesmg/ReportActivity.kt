package com.prirebex.amsdmanmefg.daowioale.lisajesmg

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.prirebex.amsdmanmefg.daowioale.picker.ImagePickActivity

/**
 * The report entry of one type: choosing a photo opens the picker for that type.
 */
class ReportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getIntExtra("type", 1)
        setContentView(TextView(this).apply {
            text = "选择照片"
            gravity = Gravity.CENTER
            textSize = 18f
            setOnClickListener {
                startActivity(Intent(this@ReportActivity, ImagePickActivity::class.java).putExtra("type", type))
            }
        })
    }
}
