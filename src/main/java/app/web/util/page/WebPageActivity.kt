package app.web.util.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.location.util.WishItem

/**
 * A web page with its title: a given address, or the agreement link stored under a key.
 */
class WebPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val web = WebView(this)
        web.webViewClient = WebViewClient()
        setContentView(web)
        web.loadUrl(intent.getStringExtra("url") ?: "about:blank")
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String?, title: String) {
            context.startActivity(Intent(context, WebPageActivity::class.java).putExtra("url", url).putExtra("title", title))
        }

        @JvmStatic
        fun openUrl(activity: Activity, url: String?, title: String) = start(activity, url, title)

        @JvmStatic
        fun open(activity: Activity, url: String?, title: String) = start(activity, url, title)

        @JvmStatic
        fun openWeb(activity: Activity, key: String, title: String) = openUrl(activity, WishItem.getString(key), title)

        @JvmStatic
        fun openPage(activity: Activity, key: String, title: String, type: Int) = openWeb(activity, key, title)
    }
}
