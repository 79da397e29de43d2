/*
 * A DialogFragment whose only view is a centred TextView. state and address live in fields, and
 * label points at the view. Both updateState and onCreateView rewrite the label from the fields,
 * so the latest state shows whether it was set before or after the view exists.
 */
package com.weatherapp.main.weather.city.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The locating progress: locating (1), located with the place (2), failed (3). Shown again while
 * open, it goes back to locating.
 */
class LoadingDialog : DialogFragment() {
    private var label: TextView? = null
    /**
     * Callers can read the state, but only updateState changes it.
     */
    var state = 1
        private set
    private var address = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            // The view is kept so that later updateState calls can rewrite it. show() then draws
            // whatever state was set before the view existed.
            label = this
            show()
        }

    override fun show(manager: FragmentManager, tag: String?) {
        // Once the dialog is added, calling show again only resets it to locating and clears the
        // address, so no second fragment is added.
        if (isAdded) updateState(1) else super.show(manager, tag)
    }

    /**
     * Before the view exists label is null, so only the fields change. The default empty address
     * suits states 1 and 3.
     */
    fun updateState(state: Int, address: String = "") {
        this.state = state
        this.address = address
        show()
    }

    private fun show() {
        // Any state other than 2 or 3 reads as locating.
        label?.text = when (state) {
            2 -> "已定位到 $address"
            3 -> "定位失败"
            else -> "正在定位…"
        }
    }
}
