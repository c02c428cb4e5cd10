/*
 * Shows a four-page horizontal pager with a floating translucent tab bar drawn over its bottom
 * edge. The current pager page picks the highlighted tab, and tapping a tab scrolls the pager
 * through a coroutine scope, so the pager and bar stay in sync in both directions. After 1.5
 * seconds, a login dialog opens if no user is signed in; saveable flags keep it from reappearing
 * after the screen is recreated. The bar animates its height, corner radius and a sliding
 * indicator from the selected index, and each tab icon springs larger when selected.
 */
package com.normebex.gameslibraryall.ui.screens

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.ui.components.GradientBackground
import com.normebex.gameslibraryall.ui.components.LoginDialog
import com.normebex.gameslibraryall.ui.theme.NeonBlue
import com.normebex.gameslibraryall.ui.theme.NeonPurple
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun MainScreen(repo: Repo, navController: NavController) {
    // The count of 4 must match the page branches, the currentPage mapping and GlassBottomBar's
    // index mapping, which all assume pages 0 to 3.
    val pagerState = rememberPagerState(pageCount = { 4 })
    val scope = rememberCoroutineScope()
    // Starts as null, so the screen treats the user as logged out until the auth flow emits its
    // first value.
    val user by repo.authRepo.currentUser.collectAsState(initial = null)
    var showLogin by rememberSaveable { mutableStateOf(false) }
    // Saved across recreation, so the prompt appears at most once per saved screen state, not once
    // per composition.
    var loginShownOnce by rememberSaveable { mutableStateOf(false) }

    // The Unit key runs this on each entry into composition. Because user is a delegated property,
    // it is read after the delay and sees whatever the flow has emitted by then.
    LaunchedEffect(Unit) {
        delay(1500L)
        
        // Show the login prompt once if the user is not logged in.
        if (user == null && !loginShownOnce) {
            showLogin = true
            loginShownOnce = true
        }
    }

    // Both callbacks only hide the dialog; showing it again needs showLogin set true elsewhere.
    if (showLogin) {
        LoginDialog(
            repo = repo,
            onDismiss = { showLogin = false },
            onLoginSuccess = { showLogin = false }
        )
    }

    // Derived from currentPage rather than kept as separate state, so the highlight follows swipes
    // as well as taps. Any index outside 0 to 3 falls back to HOME.
    val currentTab = when (pagerState.currentPage) {
        0 -> MainTab.HOME
        1 -> MainTab.LIBRARY
        2 -> MainTab.PROFILE
        3 -> MainTab.SETTINGS
        else -> MainTab.HOME
    }

    GradientBackground {
        Scaffold(
            containerColor = Color.Transparent,
            content = { _ ->
                Box(modifier = Modifier.fillMaxSize()) {
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize()
                    ) { page ->
                        when (page) {
                            // Both list pages open a game by navigating to the route string
                            // details/<id>, for example details/42.
                            0 -> HomeScreen(repo = repo, onOpenGame = { id -> navController.navigate("details/$id") }, modifier = Modifier.fillMaxSize())
                            1 -> LibraryScreen(repo = repo, onOpenGame = { id -> navController.navigate("details/$id") }, modifier = Modifier.fillMaxSize())
                            2 -> ProfileScreen(repo = repo, modifier = Modifier.fillMaxSize())
                            // Back from settings scrolls the pager to page 0 instead of popping
                            // navigation. The check skips launching a scroll when already on page
                            // 0.
                            3 -> SettingsScreen(onBack = {
                                if (pagerState.currentPage != 0) {
                                    scope.launch { pagerState.animateScrollToPage(0) }
                                }
                            })
                        }
                    }
                    
                    // Placed after the pager in the same Box, so the bar draws on top of page
                    // content at the bottom edge.
                    Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                        GlassBottomBar(
                            selected = currentTab,
                            onTabSelected = { newTab ->
                                val targetPage = when (newTab) {
                                    MainTab.HOME -> 0
                                    MainTab.LIBRARY -> 1
                                    MainTab.PROFILE -> 2
                                    MainTab.SETTINGS -> 3
                                }
                                scope.launch { pagerState.animateScrollToPage(targetPage) }
                            }
                        )
                    }
                }
            }
        )
    }
}

@Composable
private fun GlassBottomBar(
    selected: MainTab,
    onTabSelected: (MainTab) -> Unit
) {
    val isDark = isSystemInDarkTheme()
    // Same tab-to-index order as the pager pages; it drives the height, indicator position and
    // slot arithmetic below.
    val selectedIndex = when (selected) {
        MainTab.HOME -> 0
        MainTab.LIBRARY -> 1
        MainTab.PROFILE -> 2
        MainTab.SETTINGS -> 3
    }

    // The bar grows 2 dp per tab index: HOME 66 dp, LIBRARY 68 dp, PROFILE 70 dp, SETTINGS 72 dp.
    val barHeight by animateDpAsState(
        targetValue = 66.dp + (selectedIndex * 2).dp,
        animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy),
        label = "barHeight"
    )

    // The corner radius varies per tab, so the outline reshapes with a bouncier spring than the
    // height when switching.
    val barRadius by animateDpAsState(
        targetValue = when (selected) {
            MainTab.HOME -> 26.dp
            MainTab.LIBRARY -> 32.dp
            MainTab.PROFILE -> 30.dp
            MainTab.SETTINGS -> 28.dp
        },
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy),
        label = "barRadius"
    )

    // Both palettes are partly transparent, so pages scrolling behind the bar show through.
    val barBrush = if (isDark) {
        Brush.horizontalGradient(
            listOf(
                Color(0xFF0A0A0A).copy(alpha = 0.75f),
                Color(0xFF141414).copy(alpha = 0.75f)
            )
        )
    } else {
        Brush.horizontalGradient(
            listOf(
                Color(0xFFFFFFFF).copy(alpha = 0.72f),
                Color(0xFFF8F8F8).copy(alpha = 0.72f)
            )
        )
    }

    // The two stops are identical, so the border is one uniform onSurface tint, slightly stronger
    // in dark theme.
    val barBorder = Brush.horizontalGradient(
        listOf(
            MaterialTheme.colorScheme.onSurface.copy(alpha = if (isDark) 0.12f else 0.08f),
            MaterialTheme.colorScheme.onSurface.copy(alpha = if (isDark) 0.12f else 0.08f)
        )
    )

    // Padding comes before navigationBarsPadding, so the bar sits 10 dp above the system
    // navigation bar inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Clip and border use the same animated radius, so the outline always follows the clipped
        // shape.
        Box(
            modifier = Modifier
                .width(320.dp)
                .height(barHeight)
                .clip(RoundedCornerShape(barRadius))
                .background(barBrush)
                .border(1.dp, barBorder, RoundedCornerShape(barRadius))
        ) {
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // With the full 320 dp width, each slot is 80 dp and the indicator is 56 dp. For
                // PROFILE (index 2), the offset is 80*2 + (80-56)/2 = 172 dp, centring it in the
                // third slot.
                val slotWidth = maxWidth / 4
                val indicatorWidth = slotWidth * 0.7f
                // This follows the already animated barHeight, for example 66 - 18 = 48 dp on
                // HOME, so the indicator keeps 9 dp of margin above and below.
                val indicatorHeightTarget = barHeight - 18.dp
                val indicatorHeight by animateDpAsState(
                    targetValue = indicatorHeightTarget,
                    animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy),
                    label = "indicatorHeight"
                )
                val indicatorOffset by animateDpAsState(
                    targetValue = (slotWidth * selectedIndex) + ((slotWidth - indicatorWidth) / 2),
                    animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy),
                    label = "indicatorOffset"
                )
                val indicatorBrush = if (isDark) {
                    Brush.horizontalGradient(
                        listOf(
                            NeonBlue.copy(alpha = 0.35f),
                            NeonPurple.copy(alpha = 0.35f)
                        )
                    )
                } else {
                    Brush.horizontalGradient(
                        listOf(
                            NeonBlue.copy(alpha = 0.28f),
                            NeonPurple.copy(alpha = 0.28f)
                        )
                    )
                }

                // CenterStart pins the indicator to the left edge at vertical centre, and the
                // offset then slides it horizontally into the selected slot.
                Box(
                    modifier = Modifier
                        .offset(x = indicatorOffset)
                        .width(indicatorWidth)
                        .height(indicatorHeight)
                        .align(Alignment.CenterStart)
                        .clip(RoundedCornerShape(22.dp))
                        .background(indicatorBrush)
                )

                // Each tab takes weight 1f, so each gets a quarter of the width, equal to
                // slotWidth, and the icons line up with the indicator.
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Tab order here must match the index order used for the indicator offset, or
                    // the highlight will sit under the wrong icon.
                    SelectableTab(selected == MainTab.HOME, Icons.Filled.Home, stringResource(R.string.nav_all), { onTabSelected(MainTab.HOME) }, isDark)
                    SelectableTab(selected == MainTab.LIBRARY, Icons.Filled.Star, stringResource(R.string.nav_library), { onTabSelected(MainTab.LIBRARY) }, isDark)
                    SelectableTab(selected == MainTab.PROFILE, Icons.Filled.Person, stringResource(R.string.nav_profile), { onTabSelected(MainTab.PROFILE) }, isDark)
                    SelectableTab(selected == MainTab.SETTINGS, Icons.Filled.Settings, stringResource(R.string.nav_settings), { onTabSelected(MainTab.SETTINGS) }, isDark)
                }
            }
        }
    }
}

@Composable
private fun RowScope.SelectableTab(
    selected: Boolean,
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    isDark: Boolean
) {
    // Selected icons scale to 1.15 times their size with a springy overshoot; unselected ones
    // return to 1.
    val scale by animateFloatAsState(
        targetValue = if (selected) 1.15f else 1f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy),
        label = "tabScale"
    )
    // Remembered so the clickable keeps one interaction source across recompositions. The null
    // indication removes the press ripple, leaving the indicator as the only feedback.
    val interaction = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .weight(1f)
            .padding(horizontal = 6.dp, vertical = 8.dp)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The label is used only as the accessibility description; no text is drawn. Unselected
        // tint depends on theme for contrast.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier
                .size(24.dp)
                .scale(scale),
            tint = if (selected) NeonBlue else if (isDark) Color.Gray else Color.DarkGray
        )
    }
}
