/*
 * Shows a paged, filterable game grid whose header holds a search bar with a sort menu and two
 * chip rows, one for genres and one for platforms. HomeScreen gets a HomeViewModel built from the
 * given repo and reads its state flows and its paging flow. Every user action goes back through a
 * view-model callback, and the grid simply draws whatever those flows emit. GlassSearchBar does
 * not own the query or the sort option: it displays the values it is given and reports edits
 * through lambdas, and it keeps only its menu-open flag locally.
 */
package com.normebex.gameslibraryall.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.SortOption
import com.normebex.gameslibraryall.ui.components.GameCard
import com.normebex.gameslibraryall.ui.components.GlassCard
import com.normebex.gameslibraryall.ui.components.GlassChip
import com.normebex.gameslibraryall.ui.theme.NeonBlue
import com.normebex.gameslibraryall.ui.viewmodels.HomeViewModel
import com.normebex.gameslibraryall.ui.viewmodels.HomeViewModelFactory

/**
 * Tapping a game card passes that game's id to onOpenGame, and this screen does nothing else with
 * the click.
 */
@Composable
fun HomeScreen(
    repo: Repo,
    onOpenGame: (Long) -> Unit,
    modifier: Modifier = Modifier
) {
    // viewModel returns the same instance for this ViewModelStoreOwner across recompositions, so
    // the factory is used only when no instance exists yet.
    val vm: HomeViewModel = viewModel(factory = HomeViewModelFactory(repo))
    val query by vm.searchQuery.collectAsState()
    // The resulting paging items expose itemCount, indexed access and loadState, and the grid
    // below branches on all three.
    val pagingItems = vm.gamesPagingFlow.collectAsLazyPagingItems()

    // Filter lists and current selections
    val platforms by vm.platforms.collectAsState()
    // Selections are kept as display names rather than ids, so the chips decide whether they are
    // highlighted by comparing text.
    val platformName by vm.platformName.collectAsState()
    val genres by vm.genres.collectAsState()
    val genreName by vm.genreName.collectAsState()

    // These list states are remembered at screen level rather than inside the grid header item, so
    // each chip row keeps its horizontal scroll position when the header scrolls out of view and
    // is composed again.
    val genreListState = androidx.compose.foundation.lazy.rememberLazyListState()
    val platformListState = androidx.compose.foundation.lazy.rememberLazyListState()

    // Localized label of the "all" chips
    val allLabel = androidx.compose.ui.res.stringResource(R.string.nav_all)

    // Keyed on the localized label, so the effect runs after the first composition and again only
    // if that label changes, for example after a locale switch.
    androidx.compose.runtime.LaunchedEffect(allLabel) {
        vm.initPlatformName(allLabel)
        vm.initGenreName(allLabel)
    }

    // Calculate padding for the top bar
    val statusBarPadding = androidx.compose.foundation.layout.WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // For example, a 24dp status bar gives a top content padding of 40dp, so the first row starts
    // below the status bar while later content can scroll behind it.
    val topPadding = statusBarPadding + 16.dp

    Column(modifier = modifier.fillMaxSize()) {
        // Responsive Grid Logic
        val configuration = androidx.compose.ui.platform.LocalConfiguration.current
        val screenWidthDp = configuration.screenWidthDp
        // At 411dp wide the grid uses exactly 2 columns. At 800dp, Adaptive(180dp) fits 4 columns,
        // since 4×180 + 3×8 = 744 ≤ 800 while 5 columns would need 900dp.
        val gridCells = if (screenWidthDp >= 600) {
            androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells.Adaptive(minSize = 180.dp) // Tablet/Foldable
        } else {
            androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells.Fixed(2) // Phone
        }

        // The weight lets the grid fill the rest of the column, and the 120dp bottom padding adds
        // empty scroll space after the last row.
        androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid(
            columns = gridCells,
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(start = 0.dp, top = topPadding, end = 0.dp, bottom = 120.dp),
            verticalItemSpacing = 12.dp,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The FullLine span stretches the header across every column. The sort option is
            // collected here, so it is read inside this item's scope.
            item(span = androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan.FullLine) {
                val currentSort by vm.sortOption.collectAsState()
                Column {
                    GlassSearchBar(
                        query = query,
                        onQueryChange = vm::onSearchQueryChanged,
                        currentSort = currentSort,
                        onSortSelected = vm::onSortOptionChanged,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp).padding(bottom = 16.dp)
                    )

                    // Category List (Genres)
                    Text(
                        stringResource(R.string.lbl_categories),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    LazyRow(
                        state = genreListState,
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        item {
                            // The empty-string check keeps "all" highlighted before initGenreName
                            // has run. Choosing "all" sends a null id to clear the genre filter.
                            GlassChip(text = allLabel, selected = genreName == allLabel || genreName.isEmpty(), onClick = {
                                vm.onGenreSelected(null, allLabel)
                            })
                        }
                        // Each genre entry is an id and name pair. Because selection is matched by
                        // name, two entries with the same name would both be highlighted.
                        items(genres.size) { idx ->
                            val (id, name) = genres[idx]
                            GlassChip(text = name, selected = genreName == name, onClick = {
                                vm.onGenreSelected(id, name)
                            })
                        }
                    }

                    // Platform List
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        stringResource(R.string.lbl_platforms),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // This row mirrors the genre row: the "all" chip sends a null id, and the
                    // other chips match the selection by name.
                    LazyRow(state = platformListState, contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        item {
                            GlassChip(text = allLabel, selected = platformName == allLabel || platformName.isEmpty(), onClick = {
                                vm.onPlatformSelected(null, allLabel)
                            })
                        }
                        items(platforms.size) { idx ->
                            val (platformId, name) = platforms[idx]
                            GlassChip(text = name, selected = platformName == name, onClick = {
                                vm.onPlatformSelected(platformId, name)
                            })
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }

            // Show placeholders while loading the first page
            if (pagingItems.loadState.refresh is LoadState.Loading) {
                // While the first page or a refresh is loading, ten placeholders take the place of
                // all real cards.
                items(10) { PlaceholderItem() }
            } else {
                // The key falls back to the index while an item is still null. A null item draws
                // nothing, and its slot fills in when the data arrives.
                items(
                    count = pagingItems.itemCount,
                    key = { i -> pagingItems[i]?.id ?: i }
                ) { i ->
                    val g = pagingItems[i] ?: return@items
                    
                    // Keyed on the game id, so a slot that is reused for a different game starts
                    // invisible again. The effect then sets the flag after the first composition,
                    // which animates alpha from 0.85 to 1 and scale from 0.99 to 1 over 240ms.
                    val visible = remember(g.id) { mutableStateOf(false) }
                    androidx.compose.runtime.LaunchedEffect(g.id) { visible.value = true }
                    val alpha by androidx.compose.animation.core.animateFloatAsState(
                        targetValue = if (visible.value) 1f else 0.85f,
                        animationSpec = androidx.compose.animation.core.tween(durationMillis = 240, easing = androidx.compose.animation.core.LinearOutSlowInEasing),
                        label = "homeCardAlpha"
                    )
                    val scale by androidx.compose.animation.core.animateFloatAsState(
                        targetValue = if (visible.value) 1f else 0.99f,
                        animationSpec = androidx.compose.animation.core.tween(durationMillis = 240, easing = androidx.compose.animation.core.LinearOutSlowInEasing),
                        label = "homeCardScale"
                    )
                    // graphicsLayer applies the scale and alpha at draw time, so the fade-in does
                    // not change layout or shift neighbouring cards.
                    androidx.compose.foundation.layout.Box(
                        modifier = Modifier.padding(horizontal = 4.dp).graphicsLayer(scaleX = scale, scaleY = scale, alpha = alpha),
                        contentAlignment = androidx.compose.ui.Alignment.TopStart
                    ) {
                        // The repo is passed through so that GameCard can use it directly.
                        GameCard(game = g, repo = repo, onClick = { onOpenGame(g.id) })
                    }
                }
            }

            // Footer loading for infinite scroll
            if (pagingItems.loadState.append is LoadState.Loading) {
                // Shown only while the next page is appending, spanning the full width below the
                // last row.
                item(span = androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan.FullLine) {
                     AppendLoadingIndicator()
                }
            }
        }
    }
}

/**
 * A controlled search field with a sort menu: the caller owns both query and currentSort and must
 * feed changes back in for the field and the highlight to update.
 */
@Composable
fun GlassSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    currentSort: SortOption,
    onSortSelected: (SortOption) -> Unit,
    modifier: Modifier = Modifier
) {
    // Colours follow the system dark-mode setting, not the MaterialTheme colour scheme.
    val isDark = androidx.compose.foundation.isSystemInDarkTheme()
    // Adaptive colors: White for dark mode, Black for light mode
    val contentColor = if (isDark) Color.White else Color.Black
    // Typed text uses hintColor, and the placeholder uses it at half alpha. That gives white at an
    // effective alpha of 0.35 in dark mode and black at 0.25 in light mode.
    val hintColor = if (isDark) Color.White.copy(alpha = 0.7f) else Color.Black.copy(alpha = 0.5f)

    // Whether the sort menu is open
    var expanded by remember { mutableStateOf(false) }

    // The fixed 56dp height with a 28dp corner radius makes the ends fully rounded.
    GlassCard(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp),
        shape = androidx.compose.foundation.shape.RoundedCornerShape(28.dp),
        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.1f) // Generic glass base
    ) {
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            androidx.compose.material3.Icon(
                imageVector = androidx.compose.material.icons.Icons.Filled.Search,
                contentDescription = null,
                tint = contentColor // Adaptive Mode Color
            )
            androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
            
            // Each edit is sent straight to onQueryChange, and the field shows only the query
            // value passed back in.
            androidx.compose.foundation.text.BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.weight(1f),
                singleLine = true,
                textStyle = androidx.compose.ui.text.TextStyle(
                    color = hintColor, // Adaptive Text Color (White/Gray or Black/Gray)
                    fontSize = 16.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                ),
                cursorBrush = androidx.compose.ui.graphics.SolidColor(com.normebex.gameslibraryall.ui.theme.NeonBlue),
                decorationBox = { innerTextField ->
                    if (query.isEmpty()) {
                        // The hint is composed only while the query is empty, so it disappears as
                        // soon as the first character is typed.
                        Text(androidx.compose.ui.res.stringResource(R.string.search_hint), color = hintColor.copy(alpha=0.5f)) // Adaptive Hint
                    }
                    innerTextField()
                }
            )

            // Wrapping the button and the menu in one Box anchors the DropdownMenu to the sort
            // button.
            androidx.compose.foundation.layout.Box(contentAlignment = androidx.compose.ui.Alignment.TopStart) {
                androidx.compose.material3.IconButton(onClick = { expanded = true }) {
                    SortIcon()
                }

                androidx.compose.material3.DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }
                ) {
                    // The order of this list is the order of the menu entries, and each option is
                    // paired with its string resource.
                    val options = listOf(
                        SortOption.DEFAULT to R.string.sort_default,
                        SortOption.YEAR_DESC to R.string.sort_year_desc,
                        SortOption.YEAR_ASC to R.string.sort_year_asc,
                        SortOption.RATING_DESC to R.string.sort_rating_desc,
                        SortOption.RATING_ASC to R.string.sort_rating_asc,
                        SortOption.NAME_ASC to R.string.sort_name_asc,
                        SortOption.NAME_DESC to R.string.sort_name_desc
                    )
                    // The entry matching currentSort is drawn bold in NeonBlue. Clicking an entry
                    // reports it and closes the menu, while dismissing the menu closes it without
                    // any change.
                    options.forEach { (option, labelRes) ->
                        androidx.compose.material3.DropdownMenuItem(
                            text = {
                                Text(
                                    text = androidx.compose.ui.res.stringResource(labelRes),
                                    color = if (currentSort == option) NeonBlue else MaterialTheme.colorScheme.onSurface,
                                    fontWeight = if (currentSort == option) androidx.compose.ui.text.font.FontWeight.Bold else androidx.compose.ui.text.font.FontWeight.Normal
                                )
                            },
                            onClick = {
                                onSortSelected(option)
                                expanded = false
                            }
                        )
                    }
                }
            }
        }
    }
}
