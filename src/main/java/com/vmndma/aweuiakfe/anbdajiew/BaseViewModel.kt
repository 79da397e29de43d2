/*
 * Gives view models a launch that runs its work in viewModelScope.
 */
package com.vmndma.aweuiakfe.anbdajiew

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the view models: work started with launch ends with the model.
 */
open class BaseViewModel : ViewModel() {
    /**
     * The scope runs on the main dispatcher and is cancelled when the model is cleared. The
     * returned Job lets a caller cancel one load early.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
}
