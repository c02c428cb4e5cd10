/*
 * Shows the user's game library as five filter tabs, each with a live count, above a staggered
 * grid of paged game cards for the chosen filter. The chosen filter is kept as a status code
 * rather than a tab index, and statusValues converts between the two in both directions. When the
 * code changes, a new paging flow is built from the repo and collected into lazy paging items that
 * feed the grid. Each card fades and scales in when it first appears, and a full-width message
 * replaces the grid when the filter has no games and no refresh is running.
 */
package com.normebex.gameslibraryall.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.ui.components.GameCard
import com.normebex.gameslibraryall.ui.components.GlassTabRow

@Composable
fun LibraryScreen(
    repo: Repo,
    onOpenGame: (Long) -> Unit,
    modifier: Modifier = Modifier
) {
    // Holds a status code, not a tab position, where 0 selects the favorites list.
    // rememberSaveable keeps the choice when the activity is recreated.
    var selectedStatus by rememberSaveable { mutableIntStateOf(0) }
    // Keyed on selectedStatus, so the paging flow is built once for each selection and the same
    // flow is reused on later recompositions.
    val results = remember(selectedStatus) {
        if (selectedStatus == 0) repo.favoritesPaging() else repo.gamesByStatusPaging(selectedStatus)
    }
    val items = results.collectAsLazyPagingItems()

    // Status bar inset plus a small gap above the tab row
    val topBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 16.dp

    // Every count shows 0 until its flow emits its first value.
    val favCount by repo.favoritesCount()
        .collectAsState(initial = 0)
    val playingCount by repo.statusCount(2).collectAsState(initial = 0)
    val wantCount by repo.statusCount(1).collectAsState(initial = 0)
    val completedCount by repo.statusCount(3).collectAsState(initial = 0)
    val droppedCount by repo.statusCount(4).collectAsState(initial = 0)

    // Tab position maps to status code, so this order must match the label order below. For
    // example, tab 1 (Playing) gives status 2 and tab 2 (Want) gives status 1.
    val statusValues = listOf(0, 2, 1, 3, 4)

    Column(modifier = modifier.fillMaxSize()) {
        // selectedIndex reverses the mapping, so status 3 gives tab 3. A code missing from
        // statusValues gives -1, which falls back to tab 0. onSelect ignores any index outside the
        // list.
        GlassTabRow(
            tabs = listOf(
                "${stringResource(R.string.nav_favorites)} ($favCount)",
                "${stringResource(R.string.status_playing)} ($playingCount)",
                "${stringResource(R.string.status_want)} ($wantCount)",
                "${stringResource(R.string.status_completed)} ($completedCount)",
                "${stringResource(R.string.status_dropped)} ($droppedCount)",
            ),
            selectedIndex = statusValues.indexOf(selectedStatus).takeIf { it != -1 } ?: 0,
            onSelect = { index ->
                if (index in statusValues.indices) selectedStatus = statusValues[index]
            },
            modifier = Modifier.padding(top = topBarHeight),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
        )

        val configuration = LocalConfiguration.current
        // On screens 600dp wide or more, the grid fits as many columns of at least 180dp as it
        // can. Narrower screens always get two columns.
        val columns = if (configuration.screenWidthDp >= 600) {
            StaggeredGridCells.Adaptive(minSize = 180.dp)
        } else {
            StaggeredGridCells.Fixed(2)
        }

        val navHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        // With a 48dp navigation bar this is 168dp, so the last row can scroll up past both the
        // bar and the extra 120dp at the bottom.
        val bottomBarClearance = 120.dp + navHeight

        LazyVerticalStaggeredGrid(
            columns = columns,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                top = 12.dp,
                bottom = bottomBarClearance
            ),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(
                count = items.itemCount,
                key = { index -> items[index]?.id ?: index }
            ) { index ->
                val entity = items[index]
                // A null entry is a placeholder that has not loaded yet, and nothing is drawn for
                // it.
                if (entity != null) {
                    // isVisible starts false and the effect sets it to true after the first frame.
                    // Alpha then animates from 0 to 1 and scale from 0.95 to 1 over 300ms. Keying
                    // on the id replays the animation when a slot shows a different game.
                    var isVisible by remember(entity.id) { mutableStateOf(false) }
                    LaunchedEffect(entity.id) { isVisible = true }
                    val alpha by animateFloatAsState(
                        targetValue = if (isVisible) 1f else 0f,
                        animationSpec = tween(300),
                        label = "cardAlpha"
                    )
                    val scale by animateFloatAsState(
                        targetValue = if (isVisible) 1f else 0.95f,
                        animationSpec = tween(300),
                        label = "cardScale"
                    )
                    // graphicsLayer applies scale and alpha when drawing, so the card's layout
                    // size and the grid spacing stay the same during the animation.
                    Box(modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .graphicsLayer(
                            scaleX = scale,
                            scaleY = scale,
                            alpha = alpha
                        )) {
                        // A tap passes only the game's id to the caller.
                        GameCard(
                            game = entity,
                            repo = repo,
                            onClick = { onOpenGame(entity.id) }
                        )
                    }
                }
            }

            // Empty state when no games in this filter
            if (items.itemCount == 0 && items.loadState.refresh !is LoadState.Loading) {
                // The refresh check keeps this message from flashing while the first page loads.
                // FullLine makes it span every column.
                item(span = StaggeredGridItemSpan.FullLine) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(48.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                "No games here",
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Text(
                                "Add games from Discover or set their status in the game detail page",
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
                                style = MaterialTheme.typography.bodySmall,
                                modifier = Modifier.padding(top = 8.dp, start = 32.dp, end = 32.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
