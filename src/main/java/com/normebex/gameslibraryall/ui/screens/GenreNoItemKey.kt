/*
 * Key function that ignores its item and always returns null.
 */
package com.normebex.gameslibraryall.ui.screens

object GenreNoItemKey : (Any?) -> Nothing? by { null }
