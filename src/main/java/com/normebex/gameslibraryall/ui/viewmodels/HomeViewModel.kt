/*
 * Holds the home screen's search text, platform and genre filters and sort choice as state flows,
 * and turns their latest combined values into a paged game list from the repository. The public
 * setters only write these flows. After 300 ms without change, the newest combination starts a new
 * repository query, and the result is cached in the view model's scope. On creation it also loads
 * the platform and genre lists, each followed by a repository warmup call.
 */
package com.normebex.gameslibraryall.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.normebex.gameslibraryall.GameEntity
import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.SortOption

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class HomeViewModel(private val repo: Repo) : ViewModel() {
    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    private val _platformId = MutableStateFlow<Int?>(null)
    private val _platformName = MutableStateFlow("")
    val platformName = _platformName.asStateFlow()

    private val _genreId = MutableStateFlow<Int?>(null)
    private val _genreName = MutableStateFlow("")
    val genreName = _genreName.asStateFlow()

    private val _sortOption = MutableStateFlow(SortOption.DEFAULT)
    val sortOption = _sortOption.asStateFlow()

    /**
     * The nested pairs emit one value whenever any of the four inputs changes. Debounce waits for
     * 300 ms of quiet, so fast typing yields a single query, and flatMapLatest drops the previous
     * paging flow once a newer combination arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    val gamesPagingFlow: Flow<PagingData<GameEntity>> =
        combineTuple(
            _searchQuery,
            combineTuple(_platformId, combineTuple(_genreId, _sortOption))
        )
            .debounce(300)
            .flatMapLatest { (query, filters) ->
                val (platformId, genreAndSort) = filters
                val (genreId, sortOption) = genreAndSort
                repo.gamesPagingFiltered(query, platformId, genreId, sortOption)
            }
            .cachedIn(viewModelScope)
    private val _platforms = MutableStateFlow<List<Pair<Int, String>>>(emptyList())
    val platforms: StateFlow<List<Pair<Int, String>>> = _platforms.asStateFlow()
    private val _loadingPlatforms = MutableStateFlow(false)

    private val _genres = MutableStateFlow<List<Pair<Int, String>>>(emptyList())
    val genres: StateFlow<List<Pair<Int, String>>> = _genres.asStateFlow()
    private val _loadingGenres = MutableStateFlow(false)

    init {
        loadPlatforms()
        loadGenres()
    }
    /**
     * The list is published before warmup runs, so observers get the platforms without waiting for
     * it. The loading flag stays true until both repository calls return.
     */
    private fun loadPlatforms() {
        viewModelScope.launch {
            _loadingPlatforms.value = true
            _platforms.value = repo.loadAllPlatforms()
            repo.warmupPlatformIndex()
            _loadingPlatforms.value = false
        }
    }

    private fun loadGenres() {
        viewModelScope.launch {
            _loadingGenres.value = true
            _genres.value = repo.loadAllGenres()
            repo.warmupGenreIndex()
            _loadingGenres.value = false
        }
    }

    fun onSortOptionChanged(option: SortOption) {
        _sortOption.value = option
    }

    fun onSearchQueryChanged(query: String) {
        _searchQuery.value = query
    }

    /**
     * A null id removes the platform filter from the query. The name is kept only for display and
     * takes no part in the query.
     */
    fun onPlatformSelected(id: Int?, name: String) {
        _platformId.value = id
        _platformName.value = name
    }

    fun onGenreSelected(id: Int?, name: String) {
        _genreId.value = id
        _genreName.value = name
    }

    /**
     * Sets the name only while it is still empty, so a later call keeps a selection the user has
     * already made.
     */
    fun initPlatformName(defaultName: String) {
        if (_platformName.value.isEmpty()) _platformName.value = defaultName
    }

    fun initGenreName(defaultName: String) {
        if (_genreName.value.isEmpty()) _genreName.value = defaultName
    }
}
