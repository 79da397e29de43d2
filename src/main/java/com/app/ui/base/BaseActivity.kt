package com.app.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseActivity2

/**
 * A screen with a view model: the model is created first, then the screen's hooks run, then the
 * screen starts observing it.
 */
abstract class BaseActivity<VM : ViewModel> : BaseActivity2() {

    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    open fun observeViewModel() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        super.onCreate(savedInstanceState)
        observeViewModel()
    }
}
