/*
 * Holds one shared lambda that draws a white outlined language icon.
 */
package com.normebex.gameslibraryall.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ComposableSingletonsGlassComponents {
    /**
     * The null content description marks the icon as decorative, so the surrounding control must
     * carry its own label.
     */
    val languageIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Language, null, tint = Color.White)
    }
}
