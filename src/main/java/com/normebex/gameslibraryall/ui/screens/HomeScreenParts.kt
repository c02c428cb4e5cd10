package com.normebex.gameslibraryall.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.ui.components.shimmerEffect
import com.normebex.gameslibraryall.ui.theme.NeonBlue

/** A shimmering card-sized box shown in the grid while the first page loads. */
@Composable
fun PlaceholderItem() {
    Box(
        Modifier
            .padding(horizontal = 4.dp)
            .fillMaxWidth()
            .aspectRatio(0.6f)
            .clip(RoundedCornerShape(16.dp))
            .shimmerEffect()
    )
}

/** A spinner under the grid while the next page loads. */
@Composable
fun AppendLoadingIndicator() {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = NeonBlue, modifier = Modifier.size(32.dp))
    }
}

/** The sort menu's button icon. */
@Composable
fun SortIcon() {
    Icon(
        Icons.AutoMirrored.Filled.Sort,
        contentDescription = stringResource(R.string.sort_by),
        tint = MaterialTheme.colorScheme.onSurface
    )
}
