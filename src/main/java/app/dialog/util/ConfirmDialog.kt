/*
 * Shows the fixed title and message pair that type picks, in a dialog 80% of the screen wide.
 * Subclasses may override title, message and cancellable. The OK listener is set with setListener
 * after construction and is read only on click.
 */
package app.dialog.util

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.base.ui.BaseDialog
import com.qs.weather.cloudbranch.R

/**
 * A two-button question. Type 0 and 1 are the two steps of removing the account, type 2 revokes
 * the consent; confirming tells the listener.
 */
open class ConfirmDialog(activity: Activity, private val type: Int) : BaseDialog(activity) {
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_confirm

    override fun getWidthRatio() = 0.8f

    /**
     * A type outside 0 to 2 throws IndexOutOfBoundsException when initView fills the texts, unless
     * a subclass overrides both title and message.
     */
    open fun title(): String = TEXTS[type].first

    open fun message(): String = TEXTS[type].second

    open fun cancellable(): Boolean = true

    override fun initView() {
        findViewById<TextView>(R.id.confirm_title).text = title()
        findViewById<TextView>(R.id.confirm_message).text = message()
        // When not cancellable, Back does nothing and the cancel button is gone, so OK is the only
        // button left.
        setCancelable(cancellable())
        findViewById<TextView>(R.id.confirm_cancel).visibility = if (cancellable()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.confirm_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.confirm_ok).setOnClickListener {
            // A non-cancellable dialog stays open after OK; the listener runs either way.
            if (cancellable()) dismiss()
            listener?.invoke()
        }
    }

    companion object {
        private val TEXTS = listOf(
            "注销账号" to "注销后将清除您的账号信息，确定要注销吗？",
            "再次确认" to "注销后无法恢复，是否确认注销？",
            "撤销授权" to "撤销后将清除所有授权并退出应用，确定撤销吗？"
        )
    }
}
