package com.normebex.gameslibraryall.ui.screens

// Default key/content type for recommended games: always null.
private object GameNullDefault: (Any?) -> Nothing? {
    /**
     * Ignores its argument, so no game gets its own key or content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
