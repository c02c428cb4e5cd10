/*
 * Sort orders; each besides DEFAULT names a field and direction.
 */
package com.normebex.gameslibraryall

enum class SortOption {
    DEFAULT,
    RATING_DESC,
    RATING_ASC,
    YEAR_DESC,
    YEAR_ASC,
    NAME_ASC,
    NAME_DESC
}
