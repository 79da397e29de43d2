/*
 * Supplies the concrete layout for a list row to BaseItemViewProvider. createView inflates the
 * row, and the getters hand back its header, title, footer and action children from a
 * BaseViewHolder by id.
 */
package app.weather.ui.item

import android.view.View
import android.view.ViewGroup
import app.core.ui.widget.list.ext.inflate
import app.core.ui.widget.list.provider.BaseItemViewProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qs.weather.cloudbranch.R

class ItemViewProvider : BaseItemViewProvider() {
    override fun getHeaderView(holder: BaseViewHolder): View {
        return holder.getView(R.id.avewvxrr)
    }

    override fun getTitleView(holder: BaseViewHolder): View {
        return holder.getView(R.id.nsoxu)
    }

    override fun getFooterView(holder: BaseViewHolder): View {
        return holder.getView(R.id.wxjqp)
    }

    /**
     * Every id read by the getters must exist in this inflated layout, or the holder lookups fail.
     */
    override fun createView(parent: ViewGroup): View {
        return inflate(parent, R.layout.dhupf)
    }

    override fun getActionView(holder: BaseViewHolder): View {
        return holder.getView(R.id.afiwe)
    }

}
