package com.normebex.gameslibraryall.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.normebex.gameslibraryall.data.SettingsRepo

val NeonBlue = Color(0xFF00B8FF)
val NeonPurple = Color(0xFF9D4EDD)
val NeonGreen = Color(0xFF2EE59D)
val GoldStar = Color(0xFFFFC53D)

private val LightColors = lightColorScheme(
    primary = Color(0xFF0077B6),
    secondary = NeonPurple,
    tertiary = NeonGreen,
    background = Color(0xFFF6F7FB),
    surface = Color(0xFFFFFFFF),
    onBackground = Color(0xFF101321),
    onSurface = Color(0xFF101321),
)

private val DarkColors = darkColorScheme(
    primary = NeonBlue,
    secondary = NeonPurple,
    tertiary = NeonGreen,
    background = Color(0xFF0B1021),
    surface = Color(0xFF141A2E),
    onBackground = Color(0xFFE8ECFF),
    onSurface = Color(0xFFE8ECFF),
)

private val BlackColors = DarkColors.copy(
    background = Color.Black,
    surface = Color.Black,
    surfaceVariant = Color(0xFF121212),
)

/**
 * The app's Material 3 theme. themeKey is one of "system", "light", "dark" or "black"; "system"
 * and any other value follow the system setting.
 */
@Composable
fun GamesLibraryTheme(themeKey: String, content: @Composable () -> Unit) {
    val colors = when (themeKey) {
        SettingsRepo.THEME_LIGHT -> LightColors
        SettingsRepo.THEME_DARK -> DarkColors
        SettingsRepo.THEME_BLACK -> BlackColors
        else -> if (isSystemInDarkTheme()) DarkColors else LightColors
    }
    MaterialTheme(colorScheme = colors, content = content)
}
