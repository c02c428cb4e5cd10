package com.normebex.gameslibraryall.ui.screens

// Maps an item index to the key of the recommended game at that index.
private class GameKeyed(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
): (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when the index is outside 0 until items.size.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
