package com.weatherapp.module.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment

/**
 * A fragment with a view model, created before the view hooks run and observed after them.
 */
abstract class BaseFragment2<VM : ViewModel> : BaseFragment() {

    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    open fun observeViewModel() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }
}
