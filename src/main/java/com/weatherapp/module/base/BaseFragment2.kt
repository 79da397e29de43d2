package com.weatherapp.module.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment

/**
 * A fragment with a view model, created on first use and observed after the view hooks run.
 */
abstract class BaseFragment2<VM : ViewModel> : BaseFragment() {

    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    open fun observeViewModel() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }
}
