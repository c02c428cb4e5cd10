/*
 * Turns an index into a game card for a lazy list and sends a click upward as the clicked game's
 * id through onGameClick.
 */
package com.normebex.gameslibraryall.ui.screens

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.normebex.gameslibraryall.GameEntity
import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.ui.components.GameCard

// Renders a recommended game as a fixed-width card that opens the game on click.
private class GameContent(
    private val items: List<GameEntity>,
    private val repo: Repo,
    private val onGameClick: (Long) -> Unit,
) {
    /**
     * This must be called during composition; the LazyItemScope argument is never used.
     */
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be below items.size, or the lookup throws.
        val game = items[index]
        // The click lambda captures this game, so it reports the id of the game shown at this
        // index.
        GameCard(
            game = game,
            repo = repo,
            onClick = { onGameClick(game.id) },
            modifier = Modifier.width(160.dp)
        )
    }

}
