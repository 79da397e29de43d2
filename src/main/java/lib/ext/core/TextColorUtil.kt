/*
 * Sets a TextView's text colour from a colour int, not a resource id.
 */
package lib.ext.core

import android.widget.TextView

object TextColorUtil {
    @JvmStatic
    fun setColor(textView: TextView, color: Int) = textView.setTextColor(color)
}
