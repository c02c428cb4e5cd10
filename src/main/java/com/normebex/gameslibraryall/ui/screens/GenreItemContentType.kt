/*
 * Turns a per-item content-type function into an index lookup over items.
 */
package com.normebex.gameslibraryall.ui.screens

class GenreItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? by {
        contentType(
            items[it]
        )
    }
