package com.normebex.gameslibraryall.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.ui.theme.NeonBlue

/**
 * Offers the play statuses by code: 0 none, 1 want, 2 playing, 3 completed, 4 dropped. The
 * selected one is drawn bold in NeonBlue. A pick reports its code; dismissing reports nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatusSheet(selected: Int, onSelected: (Int) -> Unit, onDismiss: () -> Unit) {
    val options = listOf(
        0 to R.string.status_none,
        1 to R.string.status_want,
        2 to R.string.status_playing,
        3 to R.string.status_completed,
        4 to R.string.status_dropped
    )
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 16.dp)) {
            options.forEach { (code, label) ->
                Text(
                    text = stringResource(label),
                    color = if (code == selected) NeonBlue else MaterialTheme.colorScheme.onSurface,
                    fontWeight = if (code == selected) FontWeight.Bold else FontWeight.Normal,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelected(code) }
                        .padding(horizontal = 24.dp, vertical = 14.dp)
                )
            }
        }
    }
}
