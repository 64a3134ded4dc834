/*
 * Extension helpers for view setup and coroutine dispatch. The ViewBinding bindView sets the
 * binding's root as the activity's content and returns the binding as the caller's type. The
 * Fragment bindView inflates a layout without attaching it by default.
 */
package com.im.sdk.view.mediapreview.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T : ViewBinding> ViewBinding.bindView(context: Activity): T =
    this.root.let {
        context.setContentView(it)
        return@let this as T
    }

fun Fragment.bindView(
    layoutId: Int,
    container: ViewGroup?,
    attachToRoot: Boolean = false
): View? {
    return layoutInflater.inflate(layoutId, container, attachToRoot)
}

fun <T> AppCompatActivity.runIO(block: suspend CoroutineScope.() -> T) {
    // The launch is tied to the activity's lifecycle scope, so the IO block is cancelled when the
    // activity is destroyed, and its result is dropped.
    lifecycleScope.launch {
        withContext(Dispatchers.IO) {
            block()
        }
    }
}

suspend fun <T> AppCompatActivity.runUI(
    block: suspend CoroutineScope.() -> T
) {
    withContext(Dispatchers.Main) {
        block()
    }
}

fun <T> ViewModel.runIO(block: suspend CoroutineScope.() -> T) {
    // The viewModelScope cancels the block when the ViewModel is cleared.
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            block()
        }
    }
}
