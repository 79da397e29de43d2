/*
 * Shows a dimmed dialog with a banner ad and an edit field prefilled with the given title, and
 * lets the user confirm the entered text. The confirm button stays enabled only while the field
 * holds text, kept in sync by a text watcher and an initial check. A tap passes the field's text
 * to the Navigator registered through setOnConfirmListener, so that listener must be set for a tap
 * to have any effect.
 */
package app.ui.data.data.SearchInputView.SearchInputView.SearchInputView

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.util.BannerAdHelper
import app.base.ui.BaseDialog
import app.location.util.ViewClicks
import com.widget.view.text.FormEditText
import com.qs.weather.cloudbranch.R

class SearchInputView(mContext: Context,var title:String):BaseDialog(mContext)  {
    private var context = mContext
    private var navigator:Navigator?=null
    override fun getDimAmount(): Float {
        return 0.8f
    }

    private fun isTextNotEmpty(): Boolean {
        return findViewById<FormEditText>(R.id.zkgj).text.isNotEmpty()
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun initView() {
        // The context is cast to Activity, so building this dialog with a non-Activity context
        // throws ClassCastException here.
        BannerAdHelper.showBanner(context as Activity, findViewById<FrameLayout>(R.id.fpvekg),1)
        findViewById<FormEditText>(R.id.zkgj).text=title
        findViewById<FormEditText>(R.id.zkgj).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Runs after every edit, so clearing the field disables confirm and typing
                // anything enables it again.
                findViewById<TextView>(R.id.cqlbiv_ddkgmyl).isEnabled=isTextNotEmpty()
            }

        })
        // The watcher only reacts to later edits, so this sets the starting state from the
        // prefilled title; an empty title starts with confirm disabled.
        findViewById<TextView>(R.id.cqlbiv_ddkgmyl).isEnabled=isTextNotEmpty()
        ViewClicks.bind(findViewById<TextView>(R.id.cqlbiv_ddkgmyl)){
            // With no listener set, the tap is ignored because of the null-safe call.
            navigator?.onTextConfirmed(findViewById<FormEditText>(R.id.zkgj).text.toString())
        }
    }

    // layout resource id of the dialog
    override fun getLayoutId() = R.layout.dialog_search_input

    fun setOnConfirmListener(onClickListener: Navigator){
        this.navigator=onClickListener
    }

     interface Navigator{
        fun onTextConfirmed(text:String)
    }
}
