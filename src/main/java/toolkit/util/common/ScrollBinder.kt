/*
 * Keeps a ForecastPanel's content shifted by the same horizontal amounts as a RecyclerView
 * scrolls.
 */
package toolkit.util.common

import androidx.recyclerview.widget.RecyclerView
import com.weatherwidget.view.ForecastPanel

/**
 * Makes the panel follow the list's horizontal scrolling.
 */
object ScrollBinder {
    @JvmStatic
    fun bind(panel: ForecastPanel, list: RecyclerView) {
        // Removes every scroll listener on the list, including any added elsewhere, so binding
        // again never scrolls the panel twice.
        list.clearOnScrollListeners()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each horizontal step is passed on to the panel, so both offsets stay equal as long
            // as they start equal. Vertical movement is ignored.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = panel.scrollBy(dx, 0)
        })
    }
}
