package com.app.main.weather.city

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The add-city screen: the city chooser over the calling page; it closes with the chooser.
 */
class AddCityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CityDialogHelper.show(this, intent.getIntExtra("requestCode", 0)) { finish() }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AddCityActivity::class.java).putExtra("requestCode", requestCode), requestCode)
        }
    }
}
