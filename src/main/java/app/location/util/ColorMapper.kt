/*
 * Parses a colour text with Color.parseColor, which throws IllegalArgumentException on text it
 * cannot read.
 */
package app.location.util

import android.graphics.Color

object ColorMapper {
    @JvmStatic
    fun toColor(color: String): Int = Color.parseColor(color)
}
