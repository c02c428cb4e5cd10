/*
 * Checks Repo.gamesPagingFiltered on the bundled games. ids() reads every page into a list of ids,
 * and assertOrder compares that list with an expected order in which a parenthesised group is a
 * tie.
 */
package com.normebex.gameslibraryall

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Repo.gamesPagingFiltered over the sample bundle (the games, years and ratings in stubs/bundle/games.db). */
@RunWith(RobolectricTestRunner::class)
class DiscoverPagingTest {
    @get:Rule(order = 0) val app = FreshApp()
    @get:Rule(order = 1) val started = Started(app)

    /**
     * This is lazy because bundleDir is only set in FreshApp.before(). Building Repo while the
     * class is constructed would read bundleDir before the rules have run.
     */
    private val repo by lazy { started.repo() }

    private fun ids(query: String = "", platform: Int? = null, genre: Int? = null, sort: SortOption = SortOption.DEFAULT) =
        repo.gamesPagingFiltered(query, platform, genre, sort).items().map { it.id }

    /** Ids in [expected] order; a parenthesised group ties, so its order is not fixed. */
    private fun assertOrder(expected: String, actual: List<Long>, what: Any) {
        // Each match is either a bracketed group or a single id; for a single id group 1 is empty,
        // so ifEmpty takes group 2. For example, "5 (3 4) 6" gives [[5], [3, 4], [6]].
        val groups = Regex("""\(([^)]*)\)|(\d+)""").findAll(expected).map { m ->
            (m.groupValues[1].ifEmpty { m.groupValues[2] }).trim().split(" ").map { it.toLong() }
        }.toList()
        var at = 0
        // Each group takes its own size of ids from actual, starting at the offset at, as a set.
        // Against "(103 129) 116", the list [129, 103, 116] gives {129, 103}, {116}.
        val got = groups.map { g -> actual.drop(at).take(g.size).toSet().also { at += g.size } }
        // The total size is compared as well, so extra ids at the end of actual also fail.
        assertEquals("$what: $actual", groups.map { it.toSet() } to groups.sumOf { it.size }, got to actual.size)
    }

    @Test
    fun sortOrdersPlaceMissingRatingsYearsAndCaseAsTheSqlSays() {
        // These are the 26 rated ids, highest first. The other four have no rating, and they come
        // last in both rating orders.
        val rated = "129 108 101 113 105 124 102 116 122 112 103 118 123 110 104 127 121 117 106 125 111 109 114 130 120 126"
        val years = "124 108 118 104 115 (103 129) 116 109 123 101 121 126 107 111 110 122 102 117 106 125 113 128 105 127 114 120"
        val names = "125 105 123 106 122 120 109 126 115 121 113 102 124 118 103 104 116 107 112 117 108 (110 111) 101 127 128 114 119 129 130"
        val expected = mapOf(
            SortOption.DEFAULT to "$rated 115 107 128 119", // unrated last, by name
            SortOption.RATING_DESC to "$rated (107 115 119 128)",
            SortOption.RATING_ASC to "${rated.split(" ").reversed().joinToString(" ")} (107 115 119 128)",
            SortOption.YEAR_DESC to "$years (112 119 130)",
            SortOption.YEAR_ASC to "${years.reversedGroups()} (112 119 130)",
            SortOption.NAME_ASC to names,
            SortOption.NAME_DESC to names.reversedGroups(),
        )
        // This fails as soon as a SortOption has no expected order.
        assertEquals(SortOption.entries.toSet(), expected.keys)
        for ((sort, order) in expected) assertOrder(order, ids(sort = sort), sort)
    }

    /**
     * Groups are reversed as whole units, so "1 (2 3) 4" becomes "4 (2 3) 1".
     */
    private fun String.reversedGroups() =
        Regex("""\([^)]*\)|\d+""").findAll(this).map { it.value }.toList().reversed().joinToString(" ")

    @Test
    fun searchMatchesPartOfTheNameAndEmptyMatchesAll() {
        assertEquals(30, ids("").size)
        // The two ids appear in the same relative order as in rated.
        assertEquals(listOf(121L, 106L), ids(" harb "))      // trimmed, any case, DEFAULT order
    }
}
