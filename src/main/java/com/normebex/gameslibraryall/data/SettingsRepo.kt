package com.normebex.gameslibraryall.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app settings: theme and onboarding flag. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

class SettingsRepo(private val context: Context) {

    companion object {
        // Valores válidos: "system" | "light" | "dark" | "black"
        private val KEY_THEME           = stringPreferencesKey("theme")
        // true cuando el usuario completó el onboarding
        private val KEY_ONBOARDING_DONE = stringPreferencesKey("onboarding_done")

        /**
         * themeFlow emits THEME_SYSTEM when no theme is stored. A stored value is passed through
         * unchecked, even outside these four.
         */
        const val THEME_SYSTEM = "system"
        const val THEME_LIGHT  = "light"
        const val THEME_DARK   = "dark"
        const val THEME_BLACK  = "black"
    }

    /** Tema guardado actualmente (Flow reactivo). Valores válidos: "system" | "light" | "dark" | "black". */
    val themeFlow: Flow<String> = context.dataStore.data.map { prefs ->
        prefs[KEY_THEME] ?: THEME_SYSTEM
    }

    /** true si el usuario ya pasó por el onboarding. */
    val onboardingDoneFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_ONBOARDING_DONE]?.toBooleanStrictOrNull() ?: false
    }

    /** Marca el onboarding como completado. */
    suspend fun setOnboardingDone(done: Boolean = true) {
        // Writes "true" or "false", the only strings the strict parse in onboardingDoneFlow
        // accepts. Passing false resets onboarding.
        context.dataStore.edit { it[KEY_ONBOARDING_DONE] = done.toString() }
    }
}
