/*
 * Draws a scrollable settings page over a gradient background: a header with a back button, an
 * About card with version, developer and data-source rows, and a Links card whose rows open web or
 * store addresses. SettingsScreen reads the system dark-mode flag once and derives the text, chip
 * and card colors from it, passing them down to the cards and header. Every row is drawn by
 * SettingsRow, and DividerCompat separates the rows. Link rows call openUrl, which hands the
 * address to another app and shows a short toast if that fails.
 */
package com.normebex.gameslibraryall.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.ui.components.GlassCard
import com.normebex.gameslibraryall.ui.components.GradientBackground
import com.normebex.gameslibraryall.ui.theme.NeonBlue
import com.normebex.gameslibraryall.ui.theme.NeonPurple

/** Simple, informative settings screen (links to developer site, store and other apps). */
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val dark = isSystemInDarkTheme()
    // Falls back to "1.0.0" only when getPackageInfo throws; the lookup uses this app's own
    // package name with no flags.
    val version = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrDefault("1.0.0")

    // Gradient background
    GradientBackground {
        // In dark mode the header uses plain white and a white-tinted chip; in light mode it uses
        // theme colors, with the chip tinted by the primary color at 8% alpha.
        val onBg = if (dark) Color.White else MaterialTheme.colorScheme.onSurface
        val chipBg = if (dark) Color.White.copy(alpha = 0.08f) else MaterialTheme.colorScheme.primary.copy(alpha = 0.08f)
        // Cards are more see-through in dark mode (60% opaque) than in light mode (92%), so more
        // of the gradient shows through.
        val glassCol = MaterialTheme.colorScheme.surface.copy(alpha = if (dark) 0.60f else 0.92f)
        val glassBrd = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)

        // statusBarsPadding comes before verticalScroll, so the inset stays fixed at the top while
        // the content scrolls beneath it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            // Header: icon back-button on chip bg + bold headline
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The circular chip background is applied to the button itself, so its size
                // follows the IconButton's touch target.
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.background(chipBg, CircleShape),
                ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = onBg) }

                Spacer(Modifier.width(16.dp))

                Text(
                    text = stringResource(R.string.settings_title),
                    color = onBg,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }

            Spacer(Modifier.height(16.dp))

            // About
            Spacer(Modifier.height(16.dp))
            SettingsSectionTitle(stringResource(R.string.settings_about))
            GlassCard(
                modifier = Modifier.fillMaxWidth(),
                containerColor = glassCol,
                borderColor = glassBrd,
            ) {
                Column(Modifier.padding(16.dp)) {
                    Text(
                        stringResource(R.string.settings_about_desc),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(bottom = 12.dp)
                    )
                    // Info rows pass an empty click lambda, so they still react to taps but do
                    // nothing.
                    SettingsRow(stringResource(R.string.lbl_version), null, version, {})
                    DividerCompat()
                    SettingsRow(stringResource(R.string.lbl_developer), null, stringResource(R.string.dev_name), {})
                    DividerCompat()
                    // Passing the attribution as the subtitle and null as the value puts the text
                    // under the label instead of on the right.
                    SettingsRow(stringResource(R.string.lbl_data_source), stringResource(R.string.attribution), null, {})
                }
            }

            Spacer(Modifier.height(16.dp))

            // Links
            SettingsSectionTitle(stringResource(R.string.settings_links))
            GlassCard(
                modifier = Modifier.fillMaxWidth(),
                containerColor = glassCol,
                borderColor = glassBrd,
            ) {
                Column(Modifier.padding(16.dp)) {
                    // Link rows pass no value, so only the title and optional subtitle are shown
                    // and the whole row opens the address.
                    SettingsRow(stringResource(R.string.settings_site), null, null) {
                        openUrl(context, "https://developer-site.example/")
                    }
                    DividerCompat()
                    SettingsRow(stringResource(R.string.settings_rate), stringResource(R.string.settings_rate_desc), null) {
                        // The market scheme needs an installed store app; if none is installed,
                        // startActivity fails and openUrl shows its toast.
                        openUrl(context, "market://details?id=APP_ID")
                    }
                    DividerCompat()
                    SettingsRow(stringResource(R.string.settings_other_apps), stringResource(R.string.settings_other_apps_desc), null) {
                        openUrl(context, "https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
                    }
                }
            }

            // Adds the navigation-bar height to a fixed 50dp, so the last card can scroll clear of
            // the system bar on devices that draw behind it.
            Spacer(Modifier.height(50.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()))
        }
    }
}

/**
 * Fires a plain ACTION_VIEW intent, so the system picks whichever app handles the URI's scheme.
 */
private fun openUrl(context: Context, url: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (t: Throwable) {
        Toast.makeText(context, context.getString(R.string.msg_unavailable), Toast.LENGTH_SHORT).show()
    }
}

@Composable
fun SettingsSectionTitle(text: String) {
    // The start padding matches SettingsRow's 8dp horizontal padding, so section titles line up
    // with the row text beneath them.
    Text(
        text,
        color = NeonPurple,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(start = 8.dp, bottom = 8.dp),
    )
}

@Composable
fun SettingsRow(
    title: String,
    subtitle: String?,
    value: String?,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the padded area is also tappable and gets the ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the value, so long titles wrap
        // rather than pushing the value off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
            // A null subtitle leaves the title alone in the column; with the row centered
            // vertically, a one-line row stays level with its value.
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // A null value draws nothing on the right, and the weighted column then fills the full row
        // width.
        if (value != null) {
            Text(value, color = NeonBlue, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
fun DividerCompat() {
    // The color is fixed white at 5% alpha and does not follow the theme, so the line is much
    // fainter on light cards than on dark ones.
    HorizontalDivider(
        thickness = 1.dp,
        color = Color.White.copy(alpha = 0.05f),
    )
}
