/*
 * Applies the given comparator first and breaks ties by the pairs' second values, where null sorts
 * before any non-null value.
 */
package com.normebex.gameslibraryall

import kotlin.comparisons.compareValues

class LoadAllPlatformsThenByComparator<T>(private val thenBy: Comparator<Pair<String, Comparable<*>?>>) :
    Comparator<Pair<String, Comparable<*>?>> {
    override fun compare(a: Pair<String, Comparable<*>?>, b: Pair<String, Comparable<*>?>): Int {
        val base = thenBy.compare(a, b)
        if (base != 0) return base
        return compareValues(a.second, b.second)
    }
}
