package com.normebex.gameslibraryall.ui.screens

// Default key/content type for genre items: always null.
private object GenreNullDefault: (Any?) -> Void? {
    /**
     * Ignores its argument, so no genre item gets its own key or content type.
     */
    override fun invoke(p1: Any?): Void? = null
}
