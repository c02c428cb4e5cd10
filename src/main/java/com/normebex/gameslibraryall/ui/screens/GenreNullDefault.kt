package com.normebex.gameslibraryall.ui.screens

// Default key/content type for genre items: always null.
private object GenreNullDefault: (Any?) -> Nothing? {
    /**
     * Ignores its argument, so no genre item gets its own key or content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
