/*
 * Styles level badges with colours given as ints, not resources.
 */
package lib.view.style

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * Level styling: setColor outlines a view in the colour (rounded, unfilled), setTextColor and
 * setTextSize (sp) style a text.
 */
object ViewStyler {
    @JvmStatic
    fun setColor(view: View, color: Int) {
        val density = view.resources.displayMetrics.density
        // Replaces any background the view had with a fresh drawable, which has no fill.
        view.background = GradientDrawable().apply {
            cornerRadius = 8 * density
            // The corners are 8 dp and the stroke is 1 dp, but never thinner than 1 px: at density
            // 0.75 the stroke becomes 1.
            setStroke((1 * density).toInt().coerceAtLeast(1), color)
        }
    }

    @JvmStatic
    fun setTextColor(textView: TextView, color: Int) = textView.setTextColor(color)

    @JvmStatic
    fun setTextSize(textView: TextView, size: Int) = textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
}
