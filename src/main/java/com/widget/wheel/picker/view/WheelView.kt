/*
 * A NumberPicker whose positions 0 to size − 1 show the strings from setItems. It reports
 * positions with their strings, both when the user turns the wheel and when setSelection is
 * called.
 */
package com.widget.wheel.picker.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A wheel of text items; the listener hears each item that the wheel comes to rest on.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {

    private var items: List<String> = emptyList()
    private var listener: OnItemSelectedListener? = null

    init {
        // Stops NumberPicker's inner input field from taking focus, so tapping the wheel does not
        // start text entry.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        // The new value is used as the index into items.
        setOnValueChangedListener { _, _, position -> listener?.onItemSelected(position, items[position]) }
    }

    fun setItems(items: List<String>) {
        this.items = items
        // The old labels are cleared before the range changes, so they are never matched against
        // the new range. The new labels go in only once maxValue fits them.
        displayedValues = null
        minValue = 0
        // An empty list makes this -1, which NumberPicker rejects, so items must not be empty.
        maxValue = items.size - 1
        displayedValues = items.toTypedArray()
        // The wheel stops at both ends instead of wrapping around.
        wrapSelectorWheel = false
    }

    fun setOnWheelViewListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun setSelection(position: Int) {
        value = position
        // Setting value does not fire NumberPicker's change listener, so the listener is called
        // here. position must be a valid index of items.
        listener?.onItemSelected(position, items[position])
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: String)
    }
}
