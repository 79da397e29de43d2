/*
 * All bindings end in bind, which sets the view's single OnClickListener, so binding twice keeps
 * only the last handler. The interface overloads only adapt the caller's callback to a lambda.
 * onClickDebounced sets its own listener, which keeps a timestamp.
 */
package app.location.util

import android.os.SystemClock
import android.view.View

/**
 * Binds click handlers to views. Each listener type that the screens implement has one callback.
 */
object ViewClicks {
    interface Callback { fun onClick() }
    interface ClickListener { fun onClick() }
    interface OnClickListener { fun onClick() }
    interface ClickCallback { fun onClick() }
    interface Listener { fun onClick() }
    interface OnViewClick { fun onViewClick() }
    interface OnEventClickListener { fun onEventClick() }

    @JvmStatic
    fun bind(view: View, action: () -> Unit) = view.setOnClickListener { action() }

    @JvmStatic
    fun bind(view: View, listener: Listener) = bind(view) { listener.onClick() }

    @JvmStatic
    fun bindClick(view: View, callback: Callback) = bind(view) { callback.onClick() }

    @JvmStatic
    fun bindClick(view: View, listener: ClickListener) = bind(view) { listener.onClick() }

    @JvmStatic
    fun click(view: View, listener: ClickListener) = bind(view) { listener.onClick() }

    @JvmStatic
    fun setOnClick(view: View, listener: ClickListener) = bind(view) { listener.onClick() }

    @JvmStatic
    fun setOnClick(view: View, listener: OnClickListener) = bind(view) { listener.onClick() }

    @JvmStatic
    fun vClick(view: View, listener: OnClickListener) = bind(view) { listener.onClick() }

    @JvmStatic
    fun setClickListener(view: View, callback: ClickCallback) = bind(view) { callback.onClick() }

    @JvmStatic
    fun setOnViewClick(view: View, click: OnViewClick) = bind(view) { click.onViewClick() }

    @JvmStatic
    fun onClick(view: View, listener: OnEventClickListener) = bind(view) { listener.onEventClick() }

    /**
     * Clicks that come within intervalMillis of the last handled one are ignored.
     */
    @JvmStatic
    fun onClickDebounced(view: View, listener: OnEventClickListener, intervalMillis: Long) {
        // Each debounced binding captures its own last, so views keep separate clocks; 0 marks
        // that no click has been handled yet.
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // With a 500 ms interval, clicks at 1000, 1300 and 1600 ms handle the first and the
            // third: 1300 is only 300 after 1000, while 1600 is 600 after it. elapsedRealtime does
            // not jump when the wall clock is changed.
            if (last == 0L || now - last >= intervalMillis) {
                last = now
                listener.onEventClick()
            }
        }
    }
}
