package com.normebex.gameslibraryall.ui.screens

// Maps an item index to the content type of the genre at that index.
private class GenreContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must be below items.size, or the lookup throws.
        return contentType(items[index])
    }

}
