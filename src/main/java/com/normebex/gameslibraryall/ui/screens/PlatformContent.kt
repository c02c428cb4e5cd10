package com.normebex.gameslibraryall.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// Renders a platform as a badge in the theme's secondary color.
private class PlatformContent(
    private val items: List<String>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The color is read from MaterialTheme during composition, so it follows the current
        // theme; the index must lie within items.
        GlassBadge(items[index], MaterialTheme.colorScheme.secondary)
    }
}
