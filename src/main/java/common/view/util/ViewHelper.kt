/*
 * Sets a text colour from a colour resource, or an image from a drawable resource, on a view
 * passed as a plain View. The casts throw ClassCastException if it is not a TextView or an
 * ImageView.
 */
package common.view.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView

object ViewHelper {
    @JvmStatic
    fun setTextColorRes(view: View, colorRes: Int) = (view as TextView).setTextColor(view.context.getColor(colorRes))

    @JvmStatic
    fun setIconRes(view: View, iconRes: Int) = (view as ImageView).setImageResource(iconRes)
}
