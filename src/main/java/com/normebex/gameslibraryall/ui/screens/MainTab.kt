/*
 * Enumerates the four main tabs: home, library, profile and settings.
 */
package com.normebex.gameslibraryall.ui.screens

enum class MainTab {
    HOME,
    LIBRARY,
    PROFILE,
    SETTINGS
}
