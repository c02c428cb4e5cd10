/*
 * Describes an onboarding page: Int title and description values, a color list, an icon.
 */
package com.normebex.gameslibraryall.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class OnboardingPage(
    val title: Int,
    val desc: Int,
    val colors: List<Color>,
    val icon: ImageVector
)
