package com.normebex.gameslibraryall.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Effect body that marks the screen as appeared once it is launched.
private class AppearedSetter(
    private val appearedDelegate: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only ever sets true, so relaunching keeps the flag set; scope is unused.
        appearedDelegate.value = true
    }
}
