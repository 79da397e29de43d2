/*
 * Lets the user pick a number from a wheel, and reports it only when confirmed. Scrolling the
 * wheel stores the parsed item in selectedValue. Confirming passes that value to the Navigator
 * listener and closes the dialog, while cancelling just closes it. Register the listener before
 * the user confirms; selectItem needs the dialog's views to exist.
 */
package app.weather.ui.dialog

import android.content.Context
import android.widget.TextView
import app.base.ui.BaseDialog
import com.qs.weather.cloudbranch.R
import com.widget.wheel.picker.view.WheelView

class WheelPickerDialog(context: Context) : BaseDialog(context) {
    /**
     * Equals the first item, so confirming without scrolling reports 5.
     */
    private var selectedValue = 5
    private val layoutId = R.layout.curfx
    private var listener: Navigator? = null
    /**
     * Each item must parse as an Int, or selecting it will throw.
     */
    private var items: List<String> = listOf("5", "70");

    override fun getLayoutId() = layoutId

    override fun initView() {
        findViewById<WheelView>(R.id.qxwuttp_dsgoqk).setItems(items)
        findViewById<WheelView>(R.id.qxwuttp_dsgoqk)
            .setOnWheelViewListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(position: Int, item: String) {
                    // For example, scrolling to "70" makes the confirm button report 70.
                    selectedValue = item.toInt();
                }
            })

        // 确定
        findViewById<TextView>(R.id.ohrnr).setOnClickListener {
            // With no listener set, the choice is dropped, but the dialog still closes.
            listener?.onPicked(selectedValue)
            dismiss()
        }

        // 取消
        findViewById<TextView>(R.id.zfnez_dxmf).setOnClickListener {
            dismiss()
        }
    }

    fun setListener(listener: Navigator?) {
        this.listener = listener
    }

    /**
     * Takes a wheel position, not a value: 1 selects "70".
     */
    fun selectItem(defaultChecked: Int) {
        findViewById<WheelView>(R.id.qxwuttp_dsgoqk).setSelection(defaultChecked)
    }

    override fun getHeightRatio() = null

    override fun getWidthRatio() = 0.8f

    override fun getGravity() = null

    /**
     * Receives the confirmed number as an Int.
     */
    interface Navigator {
        fun onPicked(picked: Int)
    }
}
