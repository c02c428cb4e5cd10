/*
 * Keeps one composable loading-slot lambda in an object, so every caller shares the same instance.
 */
package com.normebex.gameslibraryall.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * The Loading state argument is ignored, and the box fills the image slot, so the placeholder
 * takes the image's size.
 */
object ComposableSingletonsGameCard {
    // Loading placeholder shown while the cover image is fetched
    val coverLoading: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) =
        { _ ->
            Box(Modifier.fillMaxSize().shimmerEffect())
        }
}
