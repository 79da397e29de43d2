/*
 * Builds a fixed, centred dialog that neither the back key nor an outside tap can close, and sizes
 * its window to fit its content.
 */
package app.weather.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.qs.weather.cloudbranch.R

/**
 * Passing a null context throws a NullPointerException at construction, because of the non-null
 * assertion.
 */
class CenteredDialog(context: Context?) : Dialog(context!!, R.style.WoPQFZVIPAD) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.awerzSCU)

        // With both flags off, only a dismiss() call from code can close this dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // The window exists once content is set, and its layout attributes are edited in place.
        window!!.run {
            attributes.gravity = Gravity.CENTER
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Runs last, so any views it looks up are already inflated.
        initView()
    }

    fun initView() {

    }

}
