package com.prirebex.amsdmanmefg.bsiduaiesg

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: sets the layout, then runs the view and data hooks in order.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    open fun getLayoutId(): Int = 0

    open fun getLayoutResId(): Int = getLayoutId()

    open fun initView(savedInstanceState: Bundle?) {}

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun initViews() {}

    open fun initListeners() {}

    open fun initData() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun onContentReady() {}

    open fun onAccountReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initView(savedInstanceState)
        setupViews(savedInstanceState)
        initViews()
        initListeners()
        initData()
        initData(savedInstanceState)
        onContentReady()
    }
}
