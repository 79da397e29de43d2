package app.ui.feature.feature.input.input.input

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.widget.view.text.FormEditText
import com.qs.weather.cloudbranch.R

import app.base.ui.BaseDialog
import app.ads.util.BannerAdHelper
import app.location.util.ViewClicks
import app.ui.feature.feature.input.input.data.Saver

/**
 * Dialog with six editable text fields and a confirm button
 */
class Navigator(context: Context, private val texts: Array<String>) :
    BaseDialog(context) {

    /**
     * Stays null until setOnNavigateListener is called; confirming still saves without it.
     */
    private var listener: OnNavigateListener? = null

    /**
     * Returns true when none of the six input boxes is empty
     */
    private fun checkInputs(): Boolean {

        // Only length is checked, so a field holding just spaces counts as filled.
        if (findViewById<FormEditText>(R.id.ltdjmm).text.isEmpty()) {
            return false
        }

        if (findViewById<FormEditText>(R.id.wwamyd).text.isEmpty()) {
            return false
        }

        if (findViewById<FormEditText>(R.id.yfid_cvkf).text.isEmpty()) {
            return false
        }

        if (findViewById<FormEditText>(R.id.czppmf).text.isEmpty()) {
            return false
        }

        if (findViewById<FormEditText>(R.id.neqwvob).text.isEmpty()) {
            return false
        }

        if (findViewById<FormEditText>(R.id.lmhb).text.isEmpty()) {
            return false
        }

        return true
    }

    override fun initViews() {
        // 加载横幅广告
        val ctx = mContext as Activity
        val adContainer = findViewById<FrameLayout>(R.id.aabhj_balau)
        BannerAdHelper.loadBanner(ctx, adContainer, 1)

        // Populate Text
        val tvDestination = findViewById<FormEditText>(R.id.ltdjmm)
        // texts must hold at least six entries, or indexing throws. Index 0 to 5 maps to these six
        // fields in order.
        tvDestination.text = texts[0]

        val tvBudget = findViewById<FormEditText>(R.id.wwamyd)
        tvBudget.text = texts[1]

        val tvBreakfast = findViewById<FormEditText>(R.id.yfid_cvkf)
        tvBreakfast.text = texts[2]

        val tvLunch = findViewById<FormEditText>(R.id.czppmf)
        tvLunch.text = texts[3]

        val tvDinner = findViewById<FormEditText>(R.id.neqwvob)
        tvDinner.text = texts[4]

        val tvExtra = findViewById<FormEditText>(R.id.lmhb)
        tvExtra.text = texts[5]

        // Enable the confirm button only while all inputs are filled
        tvDestination.addTextChangedListener(object : TextWatcher {
            // Every field rechecks all six, because one field's change alone cannot tell whether
            // the rest are filled.
            override fun afterTextChanged(s: Editable?) {
                // Enable or disable the confirm button depending on the inputs
                findViewById<TextView>(R.id.cair_uiuiews).isEnabled = checkInputs()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })

        // Enable the confirm button only while all inputs are filled
        tvBudget.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enable or disable the confirm button depending on the inputs
                findViewById<TextView>(R.id.cair_uiuiews).isEnabled = checkInputs()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })

        // Enable the confirm button only while all inputs are filled
        tvBreakfast.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enable or disable the confirm button depending on the inputs
                findViewById<TextView>(R.id.cair_uiuiews).isEnabled = checkInputs()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })

        // Enable the confirm button only while all inputs are filled
        tvLunch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enable or disable the confirm button depending on the inputs
                findViewById<TextView>(R.id.cair_uiuiews).isEnabled = checkInputs()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })

        // Enable the confirm button only while all inputs are filled
        tvDinner.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enable or disable the confirm button depending on the inputs
                findViewById<TextView>(R.id.cair_uiuiews).isEnabled = checkInputs()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })

        // Enable the confirm button only while all inputs are filled
        tvExtra.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enable or disable the confirm button depending on the inputs
                findViewById<TextView>(R.id.cair_uiuiews).isEnabled = checkInputs()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }
        })

        // Closing only dismisses; nothing is saved and the listener is not called.
        ViewClicks.bind(findViewById<ImageView>(R.id.tqny_usticlf)) {
            dismiss()
        }

        // The dialog stays open after confirming; dismissing is left to whoever handles
        // onNavigate.
        ViewClicks.bind(findViewById<TextView>(R.id.cair_uiuiews)) {
            // Values are gathered in the same index order as texts, so index 2 here is the field
            // filled from texts[2].
            val array = arrayOf(
                findViewById<FormEditText>(R.id.ltdjmm).text.toString(),
                findViewById<FormEditText>(R.id.wwamyd).text.toString(),
                findViewById<FormEditText>(R.id.yfid_cvkf).text.toString(),
                findViewById<FormEditText>(R.id.czppmf).text.toString(),
                findViewById<FormEditText>(R.id.neqwvob).text.toString(),
                findViewById<FormEditText>(R.id.lmhb).text.toString(),
            )

            // Save inputs
            Saver.save(array)

            // Notify the listener, if one is set
            listener?.onNavigate()
        }
    }

    /**
     * Sets the listener notified when the confirm button is clicked
     */
    fun setOnNavigateListener(listener: OnNavigateListener) {
        // Only one listener is held, and a later call replaces the earlier one.
        this@Navigator.listener = listener
    }

    interface OnNavigateListener {
        fun onNavigate()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_six_fields
    }

    override fun getDimAmount(): Float {
        return 0.8F
    }

    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getHideAnimator(): AnimatorSet? {
        return null
    }

}
