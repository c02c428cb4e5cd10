/*
 * Keeps the state of one game's details screen as read-only StateFlows, filled from the repository
 * for a fixed game id. Construction starts two coroutines: one loads the game, user state,
 * description, genres and platforms in turn, and the other keeps recommendations updated from a
 * flow. Translation, status and favorite actions each launch in viewModelScope and write back to
 * these flows. Status and favorite changes re-read the user state from the repository after
 * writing. The nested Factory carries the repository and id into the constructor.
 */
package com.normebex.gameslibraryall.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.normebex.gameslibraryall.GameEntity
import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.UserGameEntity
import com.normebex.gameslibraryall.translateTextChunked
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DetailsViewModel(private val repo: Repo, private val gameId: Long) : ViewModel() {

    private val _game = MutableStateFlow<GameEntity?>(null)
    val game: StateFlow<GameEntity?> = _game.asStateFlow()

    private val _user = MutableStateFlow<UserGameEntity?>(null)
    val user: StateFlow<UserGameEntity?> = _user.asStateFlow()

    private val _desc = MutableStateFlow<String?>(null)
    val desc: StateFlow<String?> = _desc.asStateFlow()

    private val _genres = MutableStateFlow<List<String>>(emptyList())
    val genres: StateFlow<List<String>> = _genres.asStateFlow()

    private val _platforms = MutableStateFlow<List<String>>(emptyList())
    val platforms: StateFlow<List<String>> = _platforms.asStateFlow()

    /**
     * Starts true so the screen shows loading before the launched load has run.
     */
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _translated = MutableStateFlow<String?>(null)
    val translated: StateFlow<String?> = _translated.asStateFlow()

    private val _translateLoading = MutableStateFlow(false)
    val translateLoading: StateFlow<Boolean> = _translateLoading.asStateFlow()

    private val _translateFailed = MutableStateFlow(false)
    val translateFailed: StateFlow<Boolean> = _translateFailed.asStateFlow()

    private val _recommendations = MutableStateFlow<List<GameEntity>>(emptyList())
    val recommendations: StateFlow<List<GameEntity>> = _recommendations.asStateFlow()

    init {
        loadData()
        loadRecommendations()
    }

    private fun loadData() {
        viewModelScope.launch {
            // Steps run in order, so if one throws, the later flows keep their null or empty start
            // values while earlier ones keep what they got; finally clears loading either way.
            try {
                _loading.value = true
                _game.value = repo.getGame(gameId)
                _user.value = repo.getUserState(gameId)
                _desc.value = repo.loadDescription(gameId)
                _genres.value = repo.loadGenreNames(gameId)
                _platforms.value = repo.loadPlatformNames(gameId)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                _loading.value = false
            }
        }
    }

    private fun loadRecommendations() {
        viewModelScope.launch {
            // Each emission replaces the whole list without the current game, so ten results that
            // include it leave nine.
            repo.getRandomGames(10).collect { games ->
                _recommendations.value = games.filter { it.id != gameId }
            }
        }
    }

    fun translateDescription(targetLang: String) {
        // Nothing happens until a description is loaded, and a call made while a translation is
        // running is ignored.
        val text = _desc.value ?: return
        if (_translateLoading.value) return
        
        viewModelScope.launch {
            _translateLoading.value = true
            _translateFailed.value = false
            try {
                val result = repo.translateTextChunked(text, targetLang)
                _translated.value = result
                // A null result also sets translated to null, clearing any earlier translation.
                _translateFailed.value = (result == null)
            } catch (e: Exception) {
                // A thrown error keeps any earlier translated text.
                _translateFailed.value = true
            } finally {
                _translateLoading.value = false
            }
        }
    }

    fun setStatus(status: Int) {
        viewModelScope.launch {
            repo.setStatus(gameId, status)
            // Re-reading means user shows what the repository stored, not an assumed value.
            _user.value = repo.getUserState(gameId)
        }
    }

    fun toggleFavorite() {
        // With no user state the game counts as not favorite, so the first toggle stores true; the
        // value is read before launching.
        val currentFav = _user.value?.favorite ?: false
        viewModelScope.launch {
            repo.setFavorite(gameId, !currentFav)
            _user.value = repo.getUserState(gameId)
        }
    }

    class Factory(private val repo: Repo, private val gameId: Long) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any class that DetailsViewModel cannot be assigned to reaches the throw below.
            if (modelClass.isAssignableFrom(DetailsViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return DetailsViewModel(repo, gameId) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
