/*
 * Wraps a downstream collector so every PagingData it receives is filtered by game id against
 * platform and genre id sets from the Repo, then forwarded.
 */
package com.normebex.gameslibraryall

import androidx.paging.PagingData
import androidx.paging.filter
import kotlinx.coroutines.flow.FlowCollector

class GamesPagingFilteredCollector(
    private val collector: FlowCollector<PagingData<GameEntity>>,
    private val platformId: Int?,
    private val genreId: Int?,
    private val repo: Repo
) : FlowCollector<PagingData<GameEntity>> {
    override suspend fun emit(value: PagingData<GameEntity>) {
        // The sets are fetched anew on each emit; a null id skips the lookup and lets all items
        // pass that check.
        val allowedPlatforms = platformId?.let { repo.ensurePlatformIndexBlocking(it) }
        val allowedGenres = genreId?.let { repo.ensureGenreIndexBlocking(it) }
        collector.emit(
            value.filter { item ->
                val p = allowedPlatforms?.contains(item.id) ?: true
                val g = allowedGenres?.contains(item.id) ?: true
                p && g
            }
        )
    }
}
