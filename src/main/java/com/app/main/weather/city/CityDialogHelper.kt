package com.app.main.weather.city

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.location.util.CityManager
import app.location.util.ToastUtil
import com.weatherdata.bean.CityEvent
import org.greenrobot.eventbus.EventBus

/**
 * The add-city chooser: lists the cities of assets/cities.json; the chosen one is saved and the
 * city pages are told to rebuild, or, picked on the locating screen (type 3), it is selected.
 */
object CityDialogHelper {

    @JvmStatic
    fun show(context: Context, type: Int, onDismiss: DialogInterface.OnDismissListener? = null): AlertDialog {
        val cities = CityManager.knownCities()
        return AlertDialog.Builder(context)
            .setTitle("添加城市")
            .setItems(cities.map { "${it.province} ${it.district ?: it.city}" }.toTypedArray()) { _, which ->
                if (CityManager.addCity(cities[which])) {
                    EventBus.getDefault().post(if (type == 3) CityEvent(cities[which].cityId, "city_select") else CityEvent(-1, "city_select_change"))
                } else {
                    ToastUtil.show("该城市已添加")
                }
            }
            .setOnDismissListener(onDismiss)
            .show()
    }
}
