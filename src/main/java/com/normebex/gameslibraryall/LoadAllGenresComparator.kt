/*
 * Orders pairs ascending by their string second component; the first component is ignored.
 */
package com.normebex.gameslibraryall

import kotlin.comparisons.compareValues

class LoadAllGenresComparator<T> : Comparator<Pair<*, String>> {
    override fun compare(a: Pair<*, String>, b: Pair<*, String>): Int {
        // сортируем по имени
        return compareValues(a.second, b.second)
    }
}
