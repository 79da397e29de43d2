/*
 * Tints a compound button with one colour for all of its states, through CompoundButtonCompat so
 * older Android versions also get the tint.
 */
package lib.ui.widget

import android.content.res.ColorStateList
import android.widget.CompoundButton
import androidx.core.widget.CompoundButtonCompat

object ButtonTintHelper {
    @JvmStatic
    fun setTint(button: CompoundButton, color: Int) =
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(color))
}
