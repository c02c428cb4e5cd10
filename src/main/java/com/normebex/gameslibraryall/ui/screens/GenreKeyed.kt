package com.normebex.gameslibraryall.ui.screens

// Maps an item index to the key of the genre at that index.
private class GenreKeyed(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
): (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when the index is outside 0 until items.size.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
