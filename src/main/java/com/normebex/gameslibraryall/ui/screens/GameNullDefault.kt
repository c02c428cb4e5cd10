package com.normebex.gameslibraryall.ui.screens

// Default key/content type for recommended games: always null.
private object GameNullDefault: (Any?) -> Void? {
    /**
     * Ignores its argument, so no game gets its own key or content type.
     */
    override fun invoke(p1: Any?): Void? = null
}
