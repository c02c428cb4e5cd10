/*
 * Supplies two shared composable lambdas with a RowScope receiver, matching a Material 3 button's
 * content slot: a gradient-filled sign-in label and a dimmed skip label. Both read their text from
 * string resources, so they follow the app's locale.
 */
package com.normebex.gameslibraryall.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.ui.theme.NeonBlue
import com.normebex.gameslibraryall.ui.theme.NeonPurple

object ComposableSingletonsLoginDialog {
    /**
     * The box fills the row's width at a fixed 54 dp height, and the 16 dp rounded shape bounds
     * only the painted gradient background.
     */
    val googleSignInLabel: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().height(54.dp).background(
                brush = Brush.horizontalGradient(listOf(NeonBlue, NeonPurple)),
            shape = RoundedCornerShape(16.dp)
            ), contentAlignment = Alignment.Center
        ) {
            // The box's centre alignment places the text in the middle, drawn white over the
            // gradient.
            Text(
                stringResource(R.string.auth_login_google),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
    /**
     * A copy of onSurface at 0.6 alpha makes this text fainter than the theme's normal text
     * colour.
     */
    val skipLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.onb_skip),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            fontWeight = FontWeight.Medium
        )
    }
}
