package com.normebex.gameslibraryall.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.normebex.gameslibraryall.ui.theme.NeonPurple

// Renders a genre as a badge.
private class GenreContent(
    private val items: List<String>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The LazyItemScope argument is unused; the index must lie within items.
        GlassBadge(items[index], NeonPurple)
    }
}
