/*
 * Runs a feedback screen where the user picks a feedback type, enters content and an 11-character
 * contact, and submits a FeedbackRequest through the view model. initView wires every listener,
 * and the activity finishes when the view model posts a result message. onTypeChecked keeps the
 * shared feedbackType field and the radio tints in step, and submitFeedback reads that field only
 * at submit time. A secondary dialog is created on first use and then reused; it offers copying a
 * fixed contact string to the clipboard.
 */
package com.prirebex.amsdmanmefg.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.data.model.FeedbackRequest
import com.app.ui.base.BaseActivity
import com.qs.weather.cloudbranch.R
import com.presentation.viewmodel.FeedbackViewModel
import app.location.util.VersionUtil
import app.location.util.DeviceHelper
import app.location.util.StringHelper
import app.location.util.ToastUtil
import app.location.util.WeatherHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import lib.ui.widget.ButtonTintHelper

class FeedbackActivity : BaseActivity<FeedbackViewModel>() {

    /**
     * Starts at 1, the same value the fkgj branch of onTypeChecked sets, so a submit without
     * touching the radio group sends type 1.
     */
    private var feedbackType = 1
    /**
     * Stays null until showFeedbackDialog first runs. onDialogDismissClick dereferences it with
     * !!, so that handler must only be reached from a view inside the shown dialog.
     */
    private var dialog: Dialog?=null
    override fun getLayoutId() = R.layout.activity_feedback

    override fun createViewModel(): FeedbackViewModel =
        getViewModel()

    fun onFeedbackDialogClick(v: View) {
        showFeedbackDialog()
    }
    /**
     * Shaped as a View.OnClickListener so it can be passed as a function reference; v is not read.
     * It replaces the primary clip each time and confirms with a toast built on the application
     * context.
     */
    fun copyContactToClipboard(v: View) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", "100200300")
        clipboard.setPrimaryClip(clip)
        Toast.makeText(application,"复制成功",Toast.LENGTH_SHORT).show()
    }
    /**
     * Reads and trims the contact first, then the content, and stops at the first failed check
     * with a toast. Only after both checks pass does it build the request and hand it to the view
     * model. For example, " 12345678901 " trims to 11 characters and passes, while a 10-character
     * entry hits the first toast. The check counts characters, not digits.
     */
    fun submitFeedback(view: View){
        val feedbackPhone = findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString().trim { it <= ' ' }
        // Taken after trimming, so leading and trailing spaces don't count toward the 11.
        if (feedbackPhone.length!=11) {
            ToastUtil.show("请输入正确的手机号码")
            return
        }

        // Whitespace and control characters (<= ' ') are trimmed from both ends
        val feedContent = findViewById<EditText>(R.id.pbzo_hwirfyz).text.toString().trim { it <= ' ' }
        // The phone is checked again, as the content is.
        if (StringHelper.isEmpty(feedContent)||StringHelper.isEmpty(feedbackPhone.trim { it <= ' ' })
            ||feedbackPhone.length!=11){
            ToastUtil.show("反馈内容或者联系人不能为空")
            return
        }
        // The content and contact are read from the EditTexts again here rather than reused from
        // the locals, but with the same trim they hold the same values.
        val request = FeedbackRequest()
        request.appSource = "yztq"
        request.appVersion = VersionUtil.getVersionName()
        request.deviceId = DeviceHelper.getDeviceId()
        request.content = findViewById<EditText>(R.id.pbzo_hwirfyz).text.toString().trim { it <= ' ' }
        // Sent trimmed, as it was checked above.
        request.contactInformation = findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).text.toString().trim { it <= ' ' }
        request.feedbackType = feedbackType
        // No result is handled here; the outcome comes back through resultLiveData in
        // observeViewModel.
        viewModel.submit(request)
    }
    fun onBackClick(v: View){finish()}
    fun onCloseClick(v: View){finish()}
    /**
     * Each known id sets its feedbackType (1, 2, 3 or 99) and tints the checked button with
     * colorxlnhiftbz and the other three with jabguih_uael. Any other id, such as the -1 that
     * RadioGroup reports when the check is cleared, changes neither the type nor the tints.
     */
    fun onTypeChecked(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.fkgj -> {
                feedbackType = 1
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.fkgj),resources.getColor(R.color.colorxlnhiftbz))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.ejdav_kuocupa),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.aplfs),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.jreddvz_wqnfiey),resources.getColor(R.color.jabguih_uael))
            }
            R.id.ejdav_kuocupa -> {
                feedbackType = 2
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.fkgj),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.ejdav_kuocupa),resources.getColor(R.color.colorxlnhiftbz))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.aplfs),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.jreddvz_wqnfiey),resources.getColor(R.color.jabguih_uael))
            }
            R.id.aplfs -> {
                feedbackType = 3
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.fkgj),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.ejdav_kuocupa),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.aplfs),resources.getColor(R.color.colorxlnhiftbz))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.jreddvz_wqnfiey),resources.getColor(R.color.jabguih_uael))
            }
            R.id.jreddvz_wqnfiey -> {
                feedbackType = 99
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.fkgj),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.ejdav_kuocupa),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.aplfs),resources.getColor(R.color.jabguih_uael))
                ButtonTintHelper.setTint(findViewById<RadioButton>(R.id.jreddvz_wqnfiey),resources.getColor(R.color.colorxlnhiftbz))
            }
        }
    }

    fun onDialogDismissClick(view: View) {

        // Dismiss only hides the dialog; the instance stays in the field and is shown again by
        // showFeedbackDialog.
        dialog!!.dismiss()
    }

    fun showFeedbackDialog(){

        if(dialog==null){
            dialog =  Dialog(this,R.style.FullHeightDialog)
        }
        // The content view is set on every show, which inflates a fresh layout. The two click
        // listeners below must therefore be attached again each time.
        dialog!!.setContentView(R.layout.jfzln_higbgkz)
        //关闭
        dialog!!.findViewById<View>(R.id.iztsiil).setOnClickListener(::onDialogDismissClick)
        dialog!!.findViewById<View>(R.id.smikel).setOnClickListener(::copyContactToClipboard)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

    override fun initView(savedInstanceState: Bundle?) {
        WeatherHelper.applyLayout(this,findViewById<RelativeLayout>(R.id.qvlhhi))

        WeatherHelper.attach(this)
        // A missing extra reads as 0, so only the value 11 selects the complaint title; any other
        // value gets the general feedback title.
        if(this.intent!=null){
            val jubaoType = this.intent.getIntExtra("jubao_type", 0)
            if (jubaoType == 11) {
                //投诉
                findViewById<TextView>(R.id.zgko).setText("投诉举报")
            }else{
                findViewById<TextView>(R.id.zgko).setText("意见反馈")
            }
        }
        // Applied after either title branch, so the colour holds whichever text was set.
        findViewById<TextView>(R.id.zgko).setTextColor(Color.parseColor("#333436"))
        findViewById<ImageView>(R.id.jtzto).setOnClickListener(::onBackClick)
        //意见反馈内容输入
        findViewById<EditText>(R.id.pbzo_hwirfyz).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Input is neither blocked nor truncated here; the toast fires on every change
                // while the length is at or above 200.
                if(findViewById<EditText>(R.id.pbzo_hwirfyz).text.length>=200){
                    ToastUtil.show("已达到最大输入限制")

                }
            }

            override fun afterTextChanged(editable: Editable) {

            }

        })
        //意见反馈联系方式输入
        findViewById<EditText>(R.id.zfdjlqw_gzrlaxr).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(editable: Editable) {

            }

        })
//意见反馈类型选择
        findViewById<RadioGroup>(R.id.uvbwhw).setOnCheckedChangeListener { group, checkedId ->
            onTypeChecked(group, checkedId)
        }
//关闭按钮
        findViewById<ImageView>(R.id.jtzto).setImageResource(R.drawable.djh_kfehgc_rsvpi)

        // This replaces the onBackClick listener set on the same view earlier in initView; both
        // handlers just call finish.
        findViewById<ImageView>(R.id.jtzto).setOnClickListener(::onCloseClick)
        //提交反馈内容
        findViewById<TextView>(R.id.lhpyq_xbdg).setOnClickListener(::submitFeedback)

        findViewById<TextView>(R.id.svmafi).setOnClickListener (::onFeedbackDialogClick)
    }

    override fun initData() {
    }

    override fun observeViewModel() {
        // Observing with the activity as lifecycle owner delivers results only while it is active,
        // and each emitted message both shows a toast and closes the screen.
        viewModel.resultLiveData().observe(this) {
            showResultAndFinish(it)
        }
    }

    /**
     * The toast is shown before finish, through ToastUtil rather than this activity, so it remains
     * visible after the screen closes.
     */
    private fun showResultAndFinish(msg: String) {
        ToastUtil.show(msg)
        finish()
    }
}
