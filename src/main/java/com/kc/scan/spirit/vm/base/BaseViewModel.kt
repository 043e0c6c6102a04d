/*
 * Gives subclasses one launcher on viewModelScope, so each coroutine it starts is cancelled when
 * the view model is cleared; resumptions after a suspension also run on the main thread.
 */
package com.kc.scan.spirit.vm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /**
     * Runs the block at once on the main thread up to its first suspension: callers observe the LiveData
     * that the block replaces right after the call.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(Dispatchers.Main.immediate) { block() }
}
