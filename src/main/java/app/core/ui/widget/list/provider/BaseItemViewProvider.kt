/*
 * createViewHolder calls the subclass's createView and wraps the result in a BaseViewHolder. The
 * four getters later pick the parts out of such a holder, so they must look up views that
 * createView built.
 */
package app.core.ui.widget.list.provider

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Builds one list item and names its header, title, action and footer views.
 */
abstract class BaseItemViewProvider {
    abstract fun createView(parent: ViewGroup): View
    abstract fun getHeaderView(holder: BaseViewHolder): View
    abstract fun getTitleView(holder: BaseViewHolder): View
    abstract fun getActionView(holder: BaseViewHolder): View
    abstract fun getFooterView(holder: BaseViewHolder): View

    fun createViewHolder(parent: ViewGroup): BaseViewHolder = BaseViewHolder(createView(parent))
}
