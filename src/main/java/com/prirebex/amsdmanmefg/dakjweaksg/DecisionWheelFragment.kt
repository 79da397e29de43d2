package com.prirebex.amsdmanmefg.dakjweaksg

import android.widget.TextView
import app.ui.feature.feature.input.input.data.Saver
import app.ui.feature.feature.input.input.input.Navigator
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment
import com.qs.weather.cloudbranch.R
import kotlin.random.Random

/**
 * The decision wheel: six saved options, edited in the six-field dialog; spinning picks one.
 */
class DecisionWheelFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_decision_wheel

    private fun options() = Saver.load() ?: DEFAULT_OPTIONS

    override fun initView() {
        showOptions()
        requireView().findViewById<TextView>(R.id.tv_wheel_spin).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_wheel_result).text = options()[Random.nextInt(6)]
        }
        requireView().findViewById<TextView>(R.id.tv_wheel_edit).setOnClickListener {
            val dialog = Navigator(requireActivity(), options())
            dialog.setOnNavigateListener(object : Navigator.OnNavigateListener {
                override fun onNavigate() {
                    showOptions()
                    dialog.dismiss()
                }
            })
            dialog.show()
        }
    }

    private fun showOptions() {
        requireView().findViewById<TextView>(R.id.tv_wheel_options).text = options().joinToString("  ·  ")
    }

    companion object {
        private val DEFAULT_OPTIONS = arrayOf("火锅", "面条", "米饭", "饺子", "烧烤", "沙拉")
    }
}
