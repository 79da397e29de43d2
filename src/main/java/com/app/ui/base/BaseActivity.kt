package com.app.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseActivity2

/**
 * A screen with a view model, created on first use: the screen's hooks run, then the screen
 * starts observing it.
 */
abstract class BaseActivity<VM : ViewModel> : BaseActivity2() {

    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    open fun initView() {}

    open fun initialize(savedInstanceState: Bundle?) {}

    open fun onInitData() {}

    open fun observeViewModel() {}

    open fun onDataChanged() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initialize(savedInstanceState)
        onInitData()
        observeViewModel()
    }
}
