package com.normebex.gameslibraryall.ui.screens

// Default key/content type for platform items: always null.
private object PlatformNullDefault: (Any?) -> Nothing? {
    /**
     * Ignores its argument, so no platform item gets its own key or content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
