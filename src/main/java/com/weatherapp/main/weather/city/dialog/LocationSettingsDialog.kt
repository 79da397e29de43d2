/*
 * An AlertDialog, built fresh in onCreateDialog, whose two buttons report to a Listener that the
 * host sets with setListener.
 */
package com.weatherapp.main.weather.city.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks to turn the system location on, or to choose a city by hand.
 */
class LocationSettingsDialog : DialogFragment() {
    interface Listener {
        fun onOpenSettings()
        fun onManualSelect()
    }

    /**
     * Held only in memory, so a recreated dialog needs setListener again. While it is null, the
     * buttons only close the dialog.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle("定位服务未开启")
            .setMessage("请打开系统定位开关，以便获取您所在城市的天气")
            .setPositiveButton("去开启") { _, _ -> listener?.onOpenSettings() }
            .setNegativeButton("手动选择") { _, _ -> listener?.onManualSelect() }
            .create()
}
