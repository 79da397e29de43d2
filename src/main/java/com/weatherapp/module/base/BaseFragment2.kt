/*
 * A base fragment whose view model is built lazily by the subclass's createViewModel. On each new
 * view, onViewCreated runs the subclass hooks in a fixed order. onDestroyView ends with
 * onViewDestroyed.
 */
package com.weatherapp.module.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.prirebex.amsdmanmefg.bsiduaiesg.BaseFragment

/**
 * A fragment with a view model, created on first use: the view hooks run, then the page binds its
 * handlers, observes the model and loads its data.
 */
abstract class BaseFragment2<VM : ViewModel> : BaseFragment() {

    /**
     * Built on first read and kept for the fragment's life, so it outlives a destroyed view.
     */
    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    open fun observeViewModel() {}

    /** Runs once the views are set up, to bind the page's handlers. */
    open fun onActivityCreated() {}

    /** Runs last, to load the page's data. */
    open fun loadData() {}

    open fun onViewDestroyed() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handlers are bound first, then the model is observed, and only then is data loaded. This
        // order means results from loadData reach observers that already exist.
        onActivityCreated()
        observeViewModel()
        loadData()
    }

    /**
     * Runs again for every view the fragment creates and drops, so observers are re-registered
     * each time.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Called after the base class has torn down its view.
        onViewDestroyed()
    }
}
