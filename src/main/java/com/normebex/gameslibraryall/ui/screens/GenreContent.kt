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
        p1: LazyItemScope,
        p2: Int,
    ) {
        // The LazyItemScope argument is unused; p2 must be a valid index into items.
        GlassBadge(items[p2], NeonPurple)
    }
}
