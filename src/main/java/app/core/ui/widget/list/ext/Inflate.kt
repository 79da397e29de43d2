/*
 * Inflates an item layout with the parent's layout params but unattached, leaving the list to
 * attach it.
 */
package app.core.ui.widget.list.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun inflate(parent: ViewGroup, layoutId: Int): View =
    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
