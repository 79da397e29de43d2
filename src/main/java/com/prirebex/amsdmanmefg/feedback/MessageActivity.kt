package com.prirebex.amsdmanmefg.feedback

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The messages page: the app keeps no messages.
 */
class MessageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "消息"
        setContentView(TextView(this).apply { text = "暂无消息"; gravity = Gravity.CENTER })
    }
}
