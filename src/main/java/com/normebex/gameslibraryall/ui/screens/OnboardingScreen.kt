/*
 * Shows a four-page swipeable introduction and reports completion through the onFinished callback.
 * OnboardingScreen builds the page list and owns the pager state and a coroutine scope. It draws
 * each page as an AnimatedHero tile above a glass card holding that page's title and description
 * strings. Below the pager, DotsIndicator and the primary button both read pagerState.currentPage,
 * so swiping and tapping Next move the same state. onFinished is called either from Skip on any
 * page or from the button on the last page.
 */
package com.normebex.gameslibraryall.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.LibraryBooks
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.ui.components.GlassButton
import com.normebex.gameslibraryall.ui.components.GlassCard
import com.normebex.gameslibraryall.ui.theme.NeonBlue
import com.normebex.gameslibraryall.ui.theme.NeonPurple

import kotlinx.coroutines.launch

/**
 * Root onboarding composable; the caller decides what happens after onFinished, since this screen
 * keeps no completed flag of its own.
 */
@Composable
fun OnboardingScreen(onFinished: () -> Unit) {
    // Only the background gradient depends on this; text colours come from
    // MaterialTheme.colorScheme regardless of the system setting.
    val isDark = isSystemInDarkTheme()

    // List order is page order. Each entry supplies a title and description string resource, two
    // gradient colours for the hero tile, and an icon.
    val pages = listOf(
        OnboardingPage(
            R.string.onb_title_discover,
            R.string.onb_desc_discover,
            listOf(NeonPurple, NeonBlue),
            Icons.Filled.Explore
        ),
        OnboardingPage(
            R.string.onb_title_curate,
            R.string.onb_desc_curate,
            listOf(Color(0xFF00C6FF), Color(0xFF0072FF)),
            Icons.AutoMirrored.Filled.LibraryBooks
        ),
        OnboardingPage(
            R.string.onb_title_favorites,
            R.string.onb_desc_favorites,
            listOf(Color(0xFFFF8F70), Color(0xFFFF3D68)),
            Icons.Filled.Star
        ),
        OnboardingPage(
            R.string.onb_title_auth,
            R.string.onb_desc_auth,
            listOf(NeonBlue, NeonPurple),
            Icons.Filled.CloudSync
        )
    )

    // The count lambda reads pages.size, which is 4, so valid page indexes are 0 to 3, matching
    // the pages[page] lookups below.
    val pagerState = rememberPagerState(pageCount = { pages.size })
    // Needed because animateScrollToPage is a suspend function and onClick is not. The scope is
    // cancelled when this composable leaves the composition, which stops a scroll still in flight.
    val scope = rememberCoroutineScope()

    // Dark theme gets a deep navy vertical gradient; light theme gets a pale blue-grey one.
    val bgBrush = if (isDark) {
        Brush.verticalGradient(
            listOf(
                Color(0xFF0B1021),
                Color(0xFF0E1630)
            )
        )
    } else {
        Brush.verticalGradient(
            listOf(
                Color(0xFFF6F7FB),
                Color(0xFFE8ECFF)
            )
        )
    }

    // A fixed 8% white border for the card in both themes, so on the light background it is barely
    // visible.
    val glassStroke = Color.White.copy(alpha = 0.08f)
    val textColor = MaterialTheme.colorScheme.onBackground

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bgBrush),
        contentAlignment = Alignment.TopStart
    ) {

        // Navigation-bar insets keep the dots and buttons above the system navigation bar. The
        // 32dp vertical padding is applied inside that inset.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(vertical = 32.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {

            // weight(1f) gives the pager all the height left after the 16dp spacer and the control
            // row are measured.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 20.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The page index from the pager lambda selects both the data and the index
                        // passed to the hero.
                        AnimatedHero(page = pages[page], index = page)
                    }

                    Spacer(Modifier.height(12.dp))

                    GlassCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        shape = RoundedCornerShape(28.dp),
                        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.12f),
                        borderColor = glassStroke
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp, vertical = 24.dp),
                            verticalArrangement = Arrangement.Top
                        ) {
                            // Title text keyed on the page index; a change fades and scales the
                            // new title in while the old one fades and scales out.
                            AnimatedContent(
                                targetState = page,
                                transitionSpec = {
                                    fadeIn(tween(300)) + scaleIn() togetherWith
                                            (fadeOut(tween(200)) + scaleOut())
                                },
                                label = "onbTitle"
                            ) { p ->
                                Text(
                                    text = stringResource(pages[p].title),
                                    color = textColor,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.headlineSmall
                                )
                            }
                            Spacer(Modifier.height(8.dp))

                            // The description uses the same keying as the title but only fades,
                            // and it is drawn at 75% opacity to sit below the title visually.
                            AnimatedContent(
                                targetState = page,
                                transitionSpec = {
                                    fadeIn(tween(300)) togetherWith fadeOut(tween(200))
                                },
                                label = "onbDesc"
                            ) { p ->
                                Text(
                                    text = stringResource(pages[p].desc),
                                    color = textColor.copy(alpha = 0.75f),
                                    style = MaterialTheme.typography.bodyLarge
                                )
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(16.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // currentPage switches to a neighbouring page once a swipe passes the halfway
                    // point, so the highlighted dot can change before the scroll settles.
                    DotsIndicator(total = pages.size, current = pagerState.currentPage)

                    // Skip ends onboarding immediately from any page, bypassing the remaining
                    // pages.
                    TextButton(
                        onClick = onFinished,
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp)
                    ) {
                        Text(
                            stringResource(R.string.onb_skip),
                            color = textColor.copy(alpha = 0.75f),
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // With 4 pages lastIndex is 3, so pages 0 to 2 show the Next label and page 3
                // shows the start label.
                val isLast = pagerState.currentPage == pages.lastIndex
                val btnText = if (isLast) stringResource(R.string.onb_start) else stringResource(R.string.onb_next)

                GlassButton(
                    text = btnText,
                    onClick = {
                        if (isLast) {
                            // Only reached on the last page, so this is the same exit as Skip.
                            onFinished()
                        } else {
                            // currentPage is read when the coroutine runs; tapping on page 1
                            // animates to page 2. The isLast branch means this never targets an
                            // index past 3.
                            scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                        }
                    },
                    modifier = Modifier
                )
            }
        }
    }
}

/**
 * Draws the 260dp gradient tile for one page, with a partial ring and a centred icon that pulses
 * continuously.
 */
@Composable
private fun AnimatedHero(page: OnboardingPage, index: Int) {
    val textColor = MaterialTheme.colorScheme.onBackground

    val heroAlpha by animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(600, easing = FastOutSlowInEasing),
        label = "heroAlpha"
    )

    val infinite = rememberInfiniteTransition(label = "pulse")
    // Scale swings from 0.92 to 1.05 over 1500ms and back again, so one full pulse takes 3000ms
    // and repeats for as long as the tile is composed.
    val pulse by infinite.animateFloat(
        initialValue = 0.92f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseScale"
    )

    // The rounded clip applies to the gradient and also to the Canvas and the icon drawn inside
    // the Box.
    Box(
        modifier = Modifier
            .size(260.dp)
            .clip(RoundedCornerShape(48.dp))
            .background(
                Brush.linearGradient(
                    colors = page.colors
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // Stroke width scales with the tile; at 260dp the shorter side is 260dp, giving a ring
            // about 20.8dp thick.
            val stroke = size.minDimension * 0.08f
            // Starting at -90 degrees puts the arc's start at 12 o'clock. Sweeping 240 degrees
            // clockwise ends it at 150 degrees, leaving a 120-degree gap on the left. The stroke
            // is centred on the canvas-sized oval, so its outer half falls outside the bounds and
            // is trimmed by the tile's clip.
            drawArc(
                color = textColor.copy(alpha = 0.12f),
                startAngle = -90f,
                sweepAngle = 240f,
                useCenter = false,
                style = Stroke(width = stroke, cap = StrokeCap.Round)
            )
        }

        AnimatedVisibility(
            visible = true,
            enter = fadeIn(tween(400)) + scaleIn(tween(400)),
            exit = fadeOut(tween(300)) + scaleOut(tween(300))
        ) {
            // contentDescription is null, so accessibility services skip the icon and rely on the
            // title text.
            Icon(
                imageVector = page.icon,
                contentDescription = null,
                modifier = Modifier
                    .size(120.dp)
                    .graphicsLayer {
                        // Scaling inside graphicsLayer changes only how the icon is drawn, not its
                        // 120dp layout size, so the pulse never moves the surrounding layout.
                        scaleX = pulse
                        scaleY = pulse
                    },
                tint = textColor.copy(alpha = heroAlpha * 0.9f)
            )
        }
    }
}

/**
 * Draws one dot per page and widens the dot for the current page.
 */
@Composable
private fun DotsIndicator(total: Int, current: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each animateFloatAsState call is tied to its position in this loop, so each dot keeps
        // its own animation while total stays the same.
        repeat(total) { i ->
            val selected = i == current
            // The selected dot animates to 22dp wide and the others to 8dp over 250ms. Moving from
            // page 0 to 1 shrinks dot 0 and widens dot 1 at the same time.
            val width by animateFloatAsState(
                targetValue = if (selected) 22f else 8f,
                animationSpec = tween(250),
                label = "dotWidth$i"
            )
            // The selected dot is full onBackground; the others use the same colour at 40%
            // opacity.
            val color = if (selected) MaterialTheme.colorScheme.onBackground
            else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
            // The height stays fixed at 8dp, so only the width moves the neighbouring dots along
            // the row.
            Box(
                modifier = Modifier
                    .height(8.dp)
                    .width(width.dp)
                    .clip(RoundedCornerShape(50))
                    .background(color)
            )
        }
    }
}
