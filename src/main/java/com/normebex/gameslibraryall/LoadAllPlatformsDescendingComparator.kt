/*
 * Orders pairs by the size of the index set under their first value, largest first; a missing key
 * counts as zero.
 */
package com.normebex.gameslibraryall

import kotlin.comparisons.compareValues

class LoadAllPlatformsDescendingComparator<T>(private val index: Map<Any, Set<String>>) :
    Comparator<Pair<String, Comparable<*>?>> {
    override fun compare(a: Pair<String, Comparable<*>?>, b: Pair<String, Comparable<*>?>): Int {
        val sizeB = index[b.first]?.size ?: 0
        val sizeA = index[a.first]?.size ?: 0
        return compareValues(sizeB, sizeA) // desc
    }
}
