/*
 * Draws the genre chip for one lazy-list index: the pair at that index gives the id and label, and
 * a tap sends both to the view model's genre selection.
 */
package com.normebex.gameslibraryall.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.normebex.gameslibraryall.ui.components.GlassChip
import com.normebex.gameslibraryall.ui.viewmodels.HomeViewModel

class GenreItemContent(
    private val items: List<Pair<Int, String>>,
    private val viewModel: HomeViewModel,
    private val genreName: State<String?>
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        scope.apply {
            val (id, name) = items[index]
            // Matches by name, not id, so chips sharing a label are selected together, and a null
            // current genre selects none.
            val selected =
                genreName.value ==
                        name
            GlassChip(
                text = name,
                selected = selected,
                onClick = {
                    viewModel.onGenreSelected(
                        id,
                        name
                    )
                }
            )
        }
    }
}
