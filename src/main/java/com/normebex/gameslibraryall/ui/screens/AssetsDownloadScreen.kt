package com.normebex.gameslibraryall.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.data.AssetDownloadState
import com.normebex.gameslibraryall.data.RemoteAssetsConfig
import com.normebex.gameslibraryall.ui.components.GlassButton
import com.normebex.gameslibraryall.ui.components.GlassCard
import com.normebex.gameslibraryall.ui.components.GradientBackground
import com.normebex.gameslibraryall.ui.theme.NeonBlue

/**
 * Asks for the one-time download of the data bundle. The button shows while idle and after an
 * error, so a tap retries; while downloading or installing the progress shows instead.
 */
@Composable
fun AssetsDownloadScreen(state: AssetDownloadState, onDownload: () -> Unit) {
    val onSurface = MaterialTheme.colorScheme.onSurface
    GradientBackground {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            GlassCard(shape = RoundedCornerShape(28.dp)) {
                Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Filled.CloudDownload, null, tint = NeonBlue, modifier = Modifier.size(64.dp))
                    Spacer(Modifier.height(16.dp))
                    Text(
                        stringResource(R.string.assets_download_title),
                        color = onSurface,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.assets_download_desc),
                        color = onSurface.copy(alpha = 0.75f),
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.assets_download_size, "%.1f MB".format(RemoteAssetsConfig.sizeBytes / 1048576.0)),
                        color = onSurface.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.labelMedium
                    )
                    Spacer(Modifier.height(24.dp))
                    when (state) {
                        is AssetDownloadState.Downloading -> {
                            LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth(), color = NeonBlue)
                            Spacer(Modifier.height(8.dp))
                            Text(stringResource(R.string.assets_download_downloading), color = onSurface)
                            Text(stringResource(R.string.assets_download_progress, (state.progress * 100).toInt()), color = onSurface.copy(alpha = 0.6f))
                        }
                        AssetDownloadState.Installing -> {
                            CircularProgressIndicator(color = NeonBlue)
                            Spacer(Modifier.height(8.dp))
                            Text(stringResource(R.string.assets_download_installing), color = onSurface)
                        }
                        else -> {
                            if (state is AssetDownloadState.Error) {
                                Text(state.message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
                                Spacer(Modifier.height(12.dp))
                            }
                            GlassButton(
                                text = stringResource(R.string.assets_download_button),
                                onClick = onDownload,
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }
    }
}
