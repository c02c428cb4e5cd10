/*
 * Maps a list index to the key of that item.
 */
package com.normebex.gameslibraryall.ui.screens

class PlatformItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? by {
        key(
            items[it]
        )
    }
