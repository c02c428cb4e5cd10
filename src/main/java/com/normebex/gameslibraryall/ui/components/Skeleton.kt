package com.normebex.gameslibraryall.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/** Paints a light band sweeping across the element, for content that is still loading. */
fun Modifier.shimmerEffect(): Modifier = composed {
    val base = MaterialTheme.colorScheme.onSurface
    val shift by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerShift"
    )
    background(
        Brush.linearGradient(
            listOf(base.copy(alpha = 0.08f), base.copy(alpha = 0.18f), base.copy(alpha = 0.08f)),
            start = Offset(shift - 500f, 0f),
            end = Offset(shift, 0f)
        )
    )
}

@Composable
private fun SkeletonLine(fraction: Float, height: Int = 14) {
    Box(
        Modifier
            .fillMaxWidth(fraction)
            .height(height.dp)
            .clip(RoundedCornerShape(8.dp))
            .shimmerEffect()
    )
}

/** Placeholder lines standing for a paragraph of text. */
@Composable
fun SkeletonTextParagraph(modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf(1f, 0.95f, 0.9f, 0.6f).forEach { SkeletonLine(it) }
    }
}

/** Placeholder for the whole details screen: a hero, a title and a paragraph. */
@Composable
fun SkeletonDetailLoader() {
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Box(Modifier.fillMaxWidth().height(360.dp).shimmerEffect())
        Column(Modifier.padding(horizontal = 24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            SkeletonLine(0.7f, 28)
            SkeletonLine(0.3f, 20)
            SkeletonTextParagraph()
        }
    }
}
