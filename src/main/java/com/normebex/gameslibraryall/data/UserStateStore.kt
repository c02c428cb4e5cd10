/*
 * Stores per-game favorites and statuses in a preferences DataStore kept apart from the settings,
 * exposing them as flows and changing them through suspend edits. Favorites are kept as a set of
 * id strings and statuses as one JSON object string from id string to int. Both flows parse these
 * back into Long-keyed values and drop entries that do not parse. snapshot reads each flow's
 * current value once, and clear wipes both keys.
 */
package com.normebex.gameslibraryall.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/** The user's marks (favorites and statuses), kept apart from the settings. */
val Context.userStateStore: DataStore<Preferences> by preferencesDataStore(name = "user_state")

class UserStateStore(private val context: Context) {
    companion object {
        private val KEY_FAVORITES = stringSetPreferencesKey("favorites")
        private val KEY_STATUSES = stringPreferencesKey("statuses_json") // Map<String, Int>
    }

    val favoritesFlow: Flow<Set<Long>> = context.userStateStore.data.map { prefs ->
        (prefs[KEY_FAVORITES] ?: emptySet()).mapNotNull { it.toLongOrNull() }.toSet()
    }

    val statusesFlow: Flow<Map<Long, Int>> = context.userStateStore.data.map { prefs ->
        val json = prefs[KEY_STATUSES] ?: return@map emptyMap()
        // Corrupt JSON yields an empty map instead of an error, so the flow keeps emitting.
        try {
            val obj = JSONObject(json)
            // Entries with a non-numeric id or a negative / missing status are skipped
            obj.keys().asSequence().mapNotNull { key ->
                val id = key.toLongOrNull() ?: return@mapNotNull null
                // optInt returns -1 for a missing or non-numeric value, so such entries are
                // skipped; for example {"12":3,"x":1,"7":-2} becomes {12=3}.
                val status = obj.optInt(key, -1)
                if (status >= 0) id to status else null
            }.toMap()
        } catch (e: Throwable) {
            emptyMap()
        }
    }

    suspend fun setFavorite(gameId: Long, isFavorite: Boolean) {
        context.userStateStore.edit { prefs ->
            val set = prefs[KEY_FAVORITES]?.toMutableSet() ?: mutableSetOf()
            if (isFavorite) set.add(gameId.toString()) else set.remove(gameId.toString())
            prefs[KEY_FAVORITES] = set
        }
    }

    suspend fun setStatus(gameId: Long, status: Int) {
        context.userStateStore.edit { prefs ->
            val json = try {
                // If the stored string cannot be parsed, editing starts from an empty object, so
                // the write below drops every earlier status.
                JSONObject(prefs[KEY_STATUSES] ?: "{}")
            } catch (e: Throwable) {
                JSONObject()
            }
            // Status 0 removes the entry
            if (status == 0) json.remove(gameId.toString()) else json.put(gameId.toString(), status)
            prefs[KEY_STATUSES] = json.toString()
        }
    }

    suspend fun snapshot(): Pair<Set<Long>, Map<Long, Int>> {
        return favoritesFlow.first() to statusesFlow.first()
    }

    suspend fun clear() {
        context.userStateStore.edit { prefs -> prefs.clear() }
    }
}
