/*
 * Collecting it collects the wrapped flow through a GamesPagingFilteredCollector built with the
 * same platform, genre and repo values, so filtering happens per collection, not upfront.
 */
package com.normebex.gameslibraryall

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that filters every emitted PagingData by platform/genre.
 */
class GamesPagingFilteredFlow(
    private val flow: Flow<PagingData<GameEntity>>,
    private val platformId: Int?,
    private val genreId: Int?,
    private val repo: Repo
) : Flow<PagingData<GameEntity>> {
    override suspend fun collect(collector: FlowCollector<PagingData<GameEntity>>) {
        flow.collect(GamesPagingFilteredCollector(collector, platformId, genreId, repo))
    }
}
