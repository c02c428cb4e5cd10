/*
 * Drops calls to a click handler that arrive too soon after the last accepted one.
 */
package com.normebex.gameslibraryall.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf

/** Возвращает обёрнутый [onClick], который отсекает двойные нажатия
 * в пределах [delay] мс. */
@Composable
fun rememberDebounced(
    delay: Long = 500,
    onClick: () -> Unit
): () -> Unit {
    val lastClicked = remember { mutableLongStateOf(0L) }

    return remember(delay, onClick) {
        {
            val now = System.currentTimeMillis()
            // The check is strict: with delay 500, a tap exactly 500 ms after the accepted one is
            // ignored. The first tap always passes because the stamp starts at 0.
            if (now - lastClicked.longValue > delay) {
                lastClicked.longValue = now
                onClick()
            }
        }
    }
}
