/*
 * Draws one game as a tappable card with its cover, favorite and status buttons, name, year and
 * rating, and saves the user's choices through the repo. The favorite and status values live in
 * local state. A LaunchedEffect fills them in from repo.getUserState for each game id. A tap
 * updates the state at once, and a launched coroutine then writes the new value to the repo. The
 * bookmark button only sets a flag that shows StatusSheet; picking an entry there sets the status,
 * saves it and hides the sheet. Both buttons are drawn only when the game has a cover image id.
 */
package com.normebex.gameslibraryall.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.SubcomposeAsyncImage

import com.normebex.gameslibraryall.GameEntity
import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.ui.theme.NeonGreen

import kotlinx.coroutines.launch

@Composable
fun GameCard(
    game: GameEntity,
    repo: Repo,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This scope is tied to the card's composition, so any repo write it launches is cancelled if
    // the card leaves the composition.
    val scope = rememberCoroutineScope()
    // Keyed on game.id, so a card reused for another game starts over from false and 0 instead of
    // keeping the previous game's values.
    var isFavorite by rememberSaveable(game.id) { mutableStateOf(false) }
    // A status of 0 means no status has been chosen: the bookmark icon is filled only when status
    // is greater than 0.
    var status by rememberSaveable(game.id) { mutableIntStateOf(0) }
    // This flag is not keyed on game.id, unlike the two values above.
    var showSheet by rememberSaveable { mutableStateOf(false) }

    // Runs on first composition and again when game.id changes. A null user state becomes not
    // favorite with status 0.
    LaunchedEffect(game.id) {
        val st = repo.getUserState(game.id)
        isFavorite = st?.favorite == true
        status = st?.status ?: 0
    }

    val isDark = isSystemInDarkTheme()
    // The dark theme uses a fainter card tint (alpha 0.14) and a fainter border (alpha 0.08) than
    // the light theme (0.45 and 0.12).
    val cardColor = if (isDark) {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.14f)
    } else {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)
    }

    GlassCard(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        containerColor = cardColor,
        borderColor = MaterialTheme.colorScheme.onSurface.copy(
            alpha = if (isDark) 0.08f else 0.12f
        )
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Image
            val coverImageId = game.coverImageId
            // A null or blank id shows a grey box with the same 0.72 aspect ratio and rounded top
            // corners. That box has no favorite or status buttons.
            if (!coverImageId.isNullOrBlank()) {
                Box(Modifier.fillMaxWidth()) {
                    // Aspect ratio 0.72 makes height equal to width divided by 0.72, so a 180dp
                    // wide card gets a 250dp tall cover. FillWidth scales the image to that width,
                    // and TopCenter keeps its top edge, so any extra height is cut off at the
                    // bottom.
                    SubcomposeAsyncImage(
                        model = repo.coverUrl(coverImageId, "t_cover_big"),
                        contentDescription = game.name,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.72f)
                            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                        loading = {
                            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                // Shown in the middle of the cover box until the image request
                                // finishes.
                                CircularProgressIndicator()
                            }
                        },
                        alignment = Alignment.TopCenter
                    )

                    // The new value is read once into newValue, so the repo receives the same
                    // value the icon now shows.
                    IconButton(
                        onClick = {
                            val newValue = !isFavorite
                            isFavorite = newValue
                            scope.launch { repo.setFavorite(game.id, newValue) }
                        },
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(8.dp)
                            .clip(RoundedCornerShape(50))
                            .background(Color.Transparent)
                    ) {
                        Icon(
                            imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                            contentDescription = null,
                            tint = if (isFavorite) NeonGreen else MaterialTheme.colorScheme.onSurface
                        )
                    }

                    // Only opens the sheet. The status itself changes when an entry is chosen in
                    // StatusSheet.
                    IconButton(
                        onClick = { showSheet = true },
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(8.dp)
                            .clip(RoundedCornerShape(50))
                            .background(Color.Transparent)
                    ) {
                        Icon(
                            imageVector = if (status > 0) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
                            contentDescription = null,
                            tint = if (status > 0) {
                                MaterialTheme.colorScheme.secondary
                            } else {
                                MaterialTheme.colorScheme.onSurface
                            }
                        )
                    }
                }
            } else {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.72f)
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .background(Color.Gray.copy(alpha = 0.3f))
                )
            }

            // Info
            Column(Modifier.padding(12.dp)) {
                // A null name is shown as "Unknown", cut to one line with an ellipsis.
                Text(
                    text = game.name ?: "Unknown",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(4.dp))
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // A null year is shown as four dashes, so the row keeps its layout.
                    Text(
                        text = game.year?.toString() ?: "----",
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.labelSmall
                    )
                    // A null or zero rating gives an empty string. Any other value is formatted to
                    // one decimal with the default locale: for example 8 becomes "8.0", and 7.25
                    // becomes "7.3".
                    Text(
                        text = (game.rating ?: 0).toDouble().takeIf { it > 0 }?.let { "%.1f".format(it) } ?: "",
                        color = NeonGreen,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }

    }
    // The sheet is composed after the card, outside GlassCard. Choosing an entry or dismissing the
    // sheet both clear showSheet, which removes it from the composition.
    if (showSheet) {
        StatusSheet(
            selected = status,
            onSelected = { newStatus: Int ->
                status = newStatus
                scope.launch { repo.setStatus(game.id, newStatus) }
                showSheet = false
            },
            onDismiss = { showSheet = false }
        )
    }
}
