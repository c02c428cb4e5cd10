/*
 * Key function that ignores its item and always returns null.
 */
package com.normebex.gameslibraryall.ui.screens

object PlatformNoItemKey : (Any?) -> Nothing? by { null }
