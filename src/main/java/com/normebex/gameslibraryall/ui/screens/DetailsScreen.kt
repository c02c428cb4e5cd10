/*
 * Renders the detail page for one game. A cover image sits at the top and fades, drifts upward and
 * blurs as the page scrolls. Below it, a scrolling glass card shows the title, rating, year, play
 * status, genres, platforms, description with optional translation, and recommendations, and a bar
 * with back and favorite buttons is drawn outside the scrolling content. DetailsScreen gets a
 * DetailsViewModel built from repo and gameId and collects its state flows; each section draws
 * from those values, and user actions go back through translateDescription, toggleFavorite and
 * setStatus. The hero and the scrolling Column share one scroll state, and a spacer in the Column
 * reserves the hero's height so the card starts over the image. Small private composables draw the
 * badges, placeholder chips and recommendation tiles.
 */
package com.normebex.gameslibraryall.ui.screens

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposeRenderEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.normebex.gameslibraryall.GameEntity
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.UserGameEntity
import com.normebex.gameslibraryall.ui.components.GlassButton
import com.normebex.gameslibraryall.ui.components.GlassCard
import com.normebex.gameslibraryall.ui.components.GlassIconButton
import com.normebex.gameslibraryall.ui.components.GradientBackground
import com.normebex.gameslibraryall.ui.components.SkeletonDetailLoader
import com.normebex.gameslibraryall.ui.components.SkeletonTextParagraph
import com.normebex.gameslibraryall.ui.components.StatusSheet
import com.normebex.gameslibraryall.ui.theme.GoldStar
import com.normebex.gameslibraryall.ui.theme.NeonBlue
import com.normebex.gameslibraryall.ui.utils.rememberDebounced
import com.normebex.gameslibraryall.ui.viewmodels.DetailsViewModel

/**
 * Shows a skeleton during the first load and draws nothing if loading ends with no game. Otherwise
 * it sizes the hero from the BoxWithConstraints limits, draws the hero and the scrolling card,
 * then adds the top bar and, on request, the status sheet inside the same GradientBackground.
 */
@Composable
fun DetailsScreen(repo: Repo, gameId: Long, onBack: () -> Unit, onGameClick: (Long) -> Unit) {
    // The factory is used only when no DetailsViewModel is stored yet for the current owner; later
    // recompositions get the same instance and its state.
    val vm: DetailsViewModel = viewModel(factory = DetailsViewModel.Factory(repo, gameId))
    // Each flow becomes Compose state, so any new emission recomposes only the parts of the screen
    // that read that value.
    val game by vm.game.collectAsState()
    val user by vm.user.collectAsState()
    val desc by vm.desc.collectAsState()
    val genres by vm.genres.collectAsState()
    val platforms by vm.platforms.collectAsState()
    val loading by vm.loading.collectAsState()
    val translated by vm.translated.collectAsState()
    val translateLoading by vm.translateLoading.collectAsState()
    val translateFailed by vm.translateFailed.collectAsState()
    val recommendations by vm.recommendations.collectAsState()
    val scope = rememberCoroutineScope()
    // Kept locally rather than in the ViewModel. It is remembered across recompositions, but not
    // across a configuration change, because it uses remember rather than rememberSaveable.
    var showSheet by remember { mutableStateOf(false) }

    val currentLocale = Locale.current
    // Recomputed only when the locale changes. A locale language of "DE" gives "de", and a blank
    // language falls back to "en", which hides the translate button.
    val currentLang = remember(currentLocale) {
        currentLocale.language.lowercase().ifBlank { "en" }
    }

    // The full skeleton appears only while nothing is cached yet. Once a game exists, the real
    // layout shows even if loading is still true, and the genre and description sections show
    // their own placeholders.
    if (loading && game == null) {
        SkeletonDetailLoader()
        return
    }
    // If loading has finished and the game is still null, the function returns before drawing
    // anything, so the screen stays empty.
    val g = game ?: return
    // One state drives both the Column's verticalScroll and the hero's graphicsLayer, so the hero
    // effects follow the scroll position exactly.
    val scrollState = rememberScrollState()
    // The bottom inset is later added as padding inside the scrolling content, so the last row can
    // scroll clear of the navigation bar.
    val navPadding = WindowInsets.navigationBars.asPaddingValues()
    val bottomPad = navPadding.calculateBottomPadding()

    GradientBackground {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // Orientation and tablet size come from the measured constraints, not the device
            // configuration. Any width over 600dp counts as a tablet, in either orientation.
            val isLandscape = maxWidth > maxHeight
            val isTablet = maxWidth > 600.dp
            val density = LocalDensity.current

            // Worked values for the hero height. A landscape phone with a 400dp height gets 340dp.
            // A landscape tablet with an 800dp height gets min(680, 600) = 600dp. In portrait the
            // hero takes the smaller of 1.25 × width and 0.75 × height: 400×800dp gives min(500,
            // 600) = 500dp, and 800×1000dp gives min(1000, 750) = 750dp.
            val heroHeight = if (isLandscape) {
                if (isTablet) minOf(maxHeight * 0.85f, 600.dp) else (maxHeight * 0.85f)
            } else {
                val calcWidth = maxWidth * 1.25f
                val calcHeight = maxHeight * 0.75f

                if (calcWidth > calcHeight) calcHeight else calcWidth
            }

            // The spacer is 6dp shorter than the hero, so the card's rounded top overlaps the
            // image by 6dp. For example, a 500dp hero gives a 494dp spacer. coerceAtLeast keeps
            // the spacer from going negative if the hero is ever shorter than the overlap.
            val overlapHeight = 6.dp
            val spacerHeight = (heroHeight - overlapHeight).coerceAtLeast(0.dp)

            // The scrim gradient starts at 60% of the hero height in pixels. A 500dp hero at
            // density 2 is 1000px, so the gradient starts at 600px and the upper part of the image
            // stays untinted.
            val gradientStartPx = with(density) { heroHeight.toPx() } * 0.6f

            // The hero is drawn only for a non-null, non-blank cover id. Without one, the spacer
            // still reserves the same height, so the card's position does not change and the
            // background shows through.
            g.coverImageId?.takeIf { it.isNotBlank() }?.let { cover ->
                val heroModifier =
                    Modifier
                        .fillMaxWidth()
                        .height(heroHeight)
                        .clip(RoundedCornerShape(
                            bottomStart = 32.dp,
                            bottomEnd = 32.dp
                        ))
                        .graphicsLayer {
                            // The scroll value is read inside the graphicsLayer block, so
                            // scrolling re-runs only this layer block rather than recomposing the
                            // hero.
                            val scrollVal = scrollState.value.toFloat()
                            // The hero moves up at 15% of the scroll distance, which gives a
                            // parallax effect. For example, scrolling 400px shifts it up by 60px.
                            translationY = -scrollVal * 0.15f
                            // Alpha drops linearly to zero by 1.5 × the hero height. With a 1000px
                            // hero, a 750px scroll gives alpha 0.5, and any scroll of 1500px or
                            // more gives 0.
                            alpha =
                                1f - (scrollVal / (heroHeight.toPx() * 1.5f)).coerceIn(0f, 1f)
                            // The blur radius grows by 1px for every 15px scrolled and stops at
                            // 20px. A 150px scroll gives a radius of 10, and 300px or more gives
                            // 20.
                            val blurRadius = (scrollVal / 15f).coerceIn(0f, 20f)
                            // RenderEffect.createBlurEffect exists only from API 31 (S). Older
                            // devices still get the parallax and the fade, but no blur. At the top
                            // of the page the radius is 0, so no effect is created.
                            if (blurRadius > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                val effect =
                                    RenderEffect.createBlurEffect(
                                        blurRadius,
                                        blurRadius,
                                        Shader.TileMode.CLAMP
                                    )
                                // Converts the platform RenderEffect into the Compose type that
                                // the layer property accepts.
                                renderEffect = effect.asComposeRenderEffect()
                            }
                        }

                Box(modifier = heroModifier) {
                    // Crop fills the rounded hero box, and TopCenter keeps the top of the image
                    // when it is cropped. Recommendation tiles use the same "t_1080p" size token.
                    AsyncImage(
                        model = repo.coverUrl(cover, "t_1080p"),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        alignment = Alignment.TopCenter
                    )

                    // The scrim stays transparent down to gradientStartPx, then darkens toward the
                    // background color at 30% and 70% alpha by the bottom edge. This blends the
                    // image into the card that overlaps it.
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    MaterialTheme.colorScheme.background.copy(alpha = 0.3f),
                                    MaterialTheme.colorScheme.background.copy(alpha = 0.7f)
                                ),
                                startY = gradientStartPx
                            )
                        ))
                }
            }

            // The Column is drawn after the hero, so it lies on top and takes the touches. Because
            // padding comes after verticalScroll, the bottom inset becomes part of the scrolling
            // content instead of shrinking the viewport.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(bottom = bottomPad),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(spacerHeight))

                // Caps the card at 600dp wide. On wide screens the Column's CenterHorizontally
                // alignment centers it.
                Box(modifier = Modifier.widthIn(max = 600.dp)) {
                    GlassCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        shape = RoundedCornerShape(
                            topStart = 32.dp,
                            topEnd = 32.dp,
                            bottomEnd = 24.dp,
                            bottomStart = 24.dp
                        ),
                        containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.85f),
                        borderColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 24.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A small pill drawn at the top center of the card as a drag-handle
                            // look; it has no gesture attached.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .width(40.dp)
                                    .height(4.dp)
                                    .clip(
                                        CircleShape
                                    )
                                    .background(Color.Gray.copy(alpha = 0.5f))
                            )
                            Spacer(modifier = Modifier.height(24.dp))

                            // A null name shows the literal "Unknown" rather than a string
                            // resource.
                            Text(
                                text = g.name ?: "Unknown",
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.headlineMedium,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(horizontal = 24.dp)
                            )

                            Spacer(modifier = Modifier.height(8.dp))

                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                                modifier = Modifier.padding(horizontal = 24.dp)
                            ) {
                                // The rating is formatted with one decimal, so 87.456 shows as
                                // "87.5". String.format uses the default locale, so some locales
                                // show a comma, as in "87,5". The 16dp trailing spacer is added
                                // only with a rating, so without one the year badge sits at the
                                // left edge.
                                g.rating?.let { r ->
                                    Icon(
                                        Icons.Filled.Star,
                                        null,
                                        tint = GoldStar,
                                        modifier = Modifier.size(20.dp)
                                    )
                                    Spacer(Modifier.width(4.dp))
                                    Text(
                                        text = String.format("%.1f", r.toDouble()),
                                        fontWeight = FontWeight.Bold,
                                        color = GoldStar,
                                        style = MaterialTheme.typography.titleMedium
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                }
                                g.year?.let { y -> GlassBadge(y.toString()) }
                            }

                            Spacer(modifier = Modifier.height(24.dp))

                            Box(modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp)) {
                                // A missing user record or status is passed as 0, which shows the
                                // generic label. Tapping the button only sets showSheet, and the
                                // status itself changes through StatusSheet below.
                                StatusButton(user?.status ?: 0, {}) { showSheet = true }
                            }

                            Spacer(modifier = Modifier.height(32.dp))

                            // The genre section stays visible while loading even before any genres
                            // arrive. It disappears once loading finishes with an empty list.
                            if (loading || genres.isNotEmpty()) {
                                Text(
                                    text = stringResource(R.string.lbl_genres),
                                    color = NeonBlue,
                                    style = MaterialTheme.typography.titleSmall,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.padding(horizontal = 24.dp)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                LazyRow(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    contentPadding = PaddingValues(horizontal = 24.dp)
                                ) {
                                    // Placeholder chips while the genres are still loading
                                    if (loading && genres.isEmpty()) {
                                        // Shows three fixed-size placeholder chips. They are
                                        // replaced by the real badges as soon as genres is
                                        // non-empty, even if loading is still true.
                                        items(3) { genrePlaceholderItem() }
                                    } else {
                                        // The items are indexed, and genreItem reads
                                        // genres[index], so every index falls within the list size
                                        // given to items.
                                        items(genres.size) { index ->
                                            genreItem(genres, index)
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.height(16.dp))
                            }

                            // Platforms have no loading placeholder; the section appears only when
                            // the list is non-empty.
                            if (platforms.isNotEmpty()) {
                                Text(
                                    text = stringResource(R.string.lbl_platforms),
                                    color = NeonBlue,
                                    style = MaterialTheme.typography.titleSmall,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.padding(horizontal = 24.dp)
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                LazyRow(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    contentPadding = PaddingValues(horizontal = 24.dp)
                                ) {
                                    items(platforms.size) { index ->
                                        platformItem(platforms, index)
                                    }
                                }
                                Spacer(modifier = Modifier.height(16.dp))
                            }

                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = stringResource(R.string.lbl_description),
                                color = NeonBlue,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(horizontal = 24.dp)
                            )

                            Spacer(modifier = Modifier.height(8.dp))
                            // The skeleton shows only while loading is true and no description has
                            // arrived. After loading, a null description falls back to the
                            // no_description string.
                            if (loading && desc == null) {
                                SkeletonTextParagraph(modifier = Modifier.padding(horizontal = 24.dp))
                            } else {
                                val safeDesc = desc ?: stringResource(R.string.no_description)
                                Text(
                                    text = safeDesc,
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                                    style = MaterialTheme.typography.bodyLarge,
                                    lineHeight = MaterialTheme.typography.bodyLarge.lineHeight * 1.5,
                                    modifier = Modifier.padding(horizontal = 24.dp)
                                )
                            }
                            // Translation is offered only for non-English UI languages
                            if (!desc.isNullOrBlank() && !currentLang.startsWith("en")) {
                                // The button is also hidden when the description is null or blank,
                                // even for a non-English language, because there is then nothing
                                // to translate.
                                Spacer(modifier = Modifier.height(12.dp))
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 24.dp),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Each tap sends the UI language code, such as "de", to
                                    // translateDescription. The button stays tappable during a
                                    // request, and a spinner replaces the globe icon.
                                    GlassIconButton(
                                        onClick = {
                                            vm.translateDescription(currentLang)
                                        },
                                        modifier = Modifier) {
                                        if (translateLoading) {
                                            CircularProgressIndicator(
                                                modifier = Modifier.size(20.dp),
                                                color = Color.White,
                                                strokeWidth = 2.dp
                                            )
                                        } else {
                                            Icon(
                                                Icons.Outlined.Language,
                                                contentDescription = stringResource(R.string.action_translate),
                                                tint = Color.White
                                            )
                                        }
                                    }
                                }
                            }
                            // Only one translation area shows, checked in order: a skeleton while
                            // translating, then the translated text, then the failure message. A
                            // new request therefore hides an earlier result or error until it
                            // ends. The translation appears under the original text and does not
                            // replace it.
                            if (translateLoading) {
                                Spacer(modifier = Modifier.height(12.dp))
                                SkeletonTextParagraph(modifier = Modifier.padding(horizontal = 24.dp))
                            } else if (translated != null) {
                                Spacer(modifier = Modifier.height(16.dp))
                                Text(
                                    text = stringResource(R.string.translation_label),
                                    color = NeonBlue,
                                    style = MaterialTheme.typography.titleSmall,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.padding(horizontal = 24.dp)
                                )
                                Spacer(modifier = Modifier.height(6.dp))
                                // The !! relies on the branch above, which runs only when
                                // translated was non-null.
                                Text(
                                    text = translated!!,
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.85f),
                                    style = MaterialTheme.typography.bodyLarge,
                                    lineHeight = MaterialTheme.typography.bodyLarge.lineHeight * 1.5,
                                    modifier = Modifier.padding(horizontal = 24.dp)
                                )
                            } else if (translateFailed) {
                                Spacer(modifier = Modifier.height(12.dp))
                                Text(
                                    text = stringResource(R.string.translation_failed),
                                    color = MaterialTheme.colorScheme.error,
                                    style = MaterialTheme.typography.bodyMedium,
                                    modifier = Modifier.padding(horizontal = 24.dp)
                                )
                            }
                            Spacer(modifier = Modifier.height(32.dp))

                            GlassCard(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 24.dp),
                                shape = RoundedCornerShape(14.dp),
                                containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.6f),
                                borderColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)
                            ) {
                                recommendationsCardContent()
                            }

                            Spacer(modifier = Modifier.height(32.dp))
                            // The recommendations heading always shows. The tile row under it
                            // appears only when the list is non-empty.
                            Text(
                                text = stringResource(R.string.lbl_recommendations),
                                color = NeonBlue,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(horizontal = 24.dp)
                            )

                            Spacer(modifier = Modifier.height(16.dp))
                            if (recommendations.isNotEmpty()) {
                                LazyRow(
                                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                                    contentPadding = PaddingValues(horizontal = 24.dp)
                                ) {
                                    // Each tile reports its own game id through onGameClick, and
                                    // leaving this screen is left to the caller.
                                    items(recommendations.size) { index ->
                                        recommendationItem(recommendations, index, repo, onGameClick)
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                        }
                    }
                }
            }
        }

        // The top bar is placed outside the scrolling Column, so it stays put while the content
        // moves. Status-bar padding is applied first so both buttons start below the status bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WindowInsets.statusBars.asPaddingValues())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val debouncedBack = rememberDebounced(onClick = onBack)
            IconButton(
                onClick = debouncedBack,
                modifier = Modifier.background(Color.Black.copy(alpha = 0.5f), CircleShape)) {
                backButtonContent()
            }
            // The favorite icon and tint read user?.favorite. A null user shows the white outline
            // icon, and the change itself is made in the ViewModel.
            IconButton(
                onClick = { vm.toggleFavorite() },
                modifier = Modifier.background(Color.Black.copy(alpha = 0.5f), CircleShape)) {
                Icon(
                    imageVector = if (user?.favorite == true) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = "Favorite",
                    tint = if (user?.favorite == true) GoldStar else Color.White
                )
            }
        }
        // The sheet opens with the current status, or 0 when there is none. Choosing a status
        // calls setStatus and then closes the sheet, while dismissing only closes it.
        if (showSheet) {
            StatusSheet(
                selected = user?.status ?: 0,
                onSelected = {
                    vm.setStatus(it)
                    showSheet = false
                },
                onDismiss = { showSheet = false })
        }
    }
}

/**
 * A 72×30dp grey pill that stands in for a genre badge during loading. RoundedCornerShape(50) is a
 * 50% corner radius, so the ends are fully round.
 */
@Composable
private fun genrePlaceholderItem() {
    Box(
        modifier = Modifier
            .width(72.dp)
            .height(30.dp)
            .clip(RoundedCornerShape(50))
            .background(Color.Gray.copy(alpha = 0.2f))
    )
}

/**
 * Called from items(genres.size), so the index is always within the list passed to items.
 */
@Composable
private fun genreItem(genres: List<String>, index: Int) {
    GlassBadge(genres[index])
}

/**
 * Same indexing rule as genreItem, applied to the platform list.
 */
@Composable
private fun platformItem(platforms: List<String>, index: Int) {
    GlassBadge(platforms[index])
}

@Composable
private fun recommendationsCardContent() {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * Draws a 120dp-wide tile whose whole column opens that game when tapped. A null coverImageId
 * gives AsyncImage a null model instead of building a URL, and the name is cut to one line so
 * tiles keep the same height.
 */
@Composable
private fun recommendationItem(
        games: List<GameEntity>,
        index: Int,
        repo: Repo,
        onGameClick: (Long) -> Unit) {
    val game = games[index]
    Column(
        modifier = Modifier
            .width(120.dp)
            .clickable { onGameClick(game.id) }
    ) {
        AsyncImage(
            model = game.coverImageId?.let { repo.coverUrl(it, "t_1080p") },
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = game.name ?: "Unknown",
            style = MaterialTheme.typography.labelMedium,
            maxLines = 1
        )
    }
}

/**
 * White back arrow drawn inside the dark circular IconButton of the top bar.
 */
@Composable
private fun backButtonContent() {
    Icon(
        Icons.Filled.ArrowBack,
        contentDescription = "Back",
        tint = Color.White
    )
}

@Composable
private fun statusButtonContent() {
    Icon(
        Icons.Filled.ArrowDropDown,
        contentDescription = null
    )
}

/**
 * Draws a pill badge with a border at 50% of color's alpha, a fill at 10%, and text in the full
 * color, white by default. It is used for the year, the genres and the platforms.
 */
@Composable
fun GlassBadge(
        text: String,
        color: Color = Color.White) {
    Box(
        modifier =
            Modifier
                .border(1.dp, color.copy(alpha = 0.5f), RoundedCornerShape(50))
                .background(color.copy(alpha = 0.1f), RoundedCornerShape(50))
                .padding(horizontal = 12.dp, vertical = 6.dp)

    ) {
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Maps status codes 1 to 4 to their labels; any other value, including 0 for no status, shows the
 * generic status_label. A tap calls only openSheet, and statusButtonContent adds a drop-down arrow
 * next to the label.
 */
@Composable
fun StatusButton(
        status: Int,
        onSet: (Int) -> Unit,
        openSheet: () -> Unit) {
    val label =
        when (status) {
            1 -> stringResource(R.string.status_want)
            2 -> stringResource(R.string.status_playing)
            3 -> stringResource(R.string.status_completed)
            4 -> stringResource(R.string.status_dropped)
            else -> stringResource(R.string.status_label)
        }

    GlassButton(
        text = label,
        onClick = openSheet,
        modifier = Modifier.fillMaxWidth(),
        textContent = { statusButtonContent() }
    )
}
