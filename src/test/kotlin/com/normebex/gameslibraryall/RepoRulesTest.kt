/*
 * Checks several rules inside Repo: one shared AppDb under concurrent first calls, how text is
 * split into chunks, the language codes sent to the translation server, and favourite and status
 * being kept apart. FreshApp clears the AppDb singleton and installs the bundle before Started
 * builds Repo lazily on top of it.
 */
package com.normebex.gameslibraryall

import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepoRulesTest {
    @get:Rule(order = 0) val app = FreshApp()
    @get:Rule(order = 1) val started = Started(app)
    private val repo by lazy { started.repo() }

    @Test
    fun concurrentFirstCallsOfAppDbGetShareOneDatabase() {
        val pool = Executors.newFixedThreadPool(4)
        val together = CyclicBarrier(4)
        // All four threads wait at the barrier and then call app.db() together. FreshApp cleared
        // the singleton, so these are its first calls.
        val dbs = List(4) { pool.submit<AppDb> { together.await(); app.db() } }.map { it.get() }
        pool.shutdown()
        assertEquals(1, dbs.toSet().size)
    }

    @Test
    fun splitIntoChunksKeepsShortTextPacksSentencesAndCutsLongWords() {
        assertEquals(listOf(" Short. "), repo.splitIntoChunks(" Short. ", 8))
        // With a limit of 8, "Aa. Bb." (7 chars) fills a chunk. The double space and the newline
        // between sentences become single spaces.
        assertEquals(listOf("Aa. Bb.", "Cc. Dd."), repo.splitIntoChunks("Aa. Bb.  Cc.\nDd.", 8))
        // With a limit of 6, the word "abcdefghij" is cut into 6 and 4 characters. "Go" stays
        // alone because the next word does not fit beside it.
        assertEquals(listOf("Go", "abcdef", "ghij", "now."), repo.splitIntoChunks("Go abcdefghij now.", 6))
    }

    @Test
    fun translateTextChunkedSendsTheWorkersCodesAndFallsBackToEnglish() = runBlocking {
        assertEquals("[pt] Olá.", repo.translateTextChunked("Olá.", "pt-BR"))
        // The code sent is not always the locale's own: "uk" goes out as ua.
        assertEquals("[ua] Hi.", repo.translateTextChunked("Hi.", "uk"))
        val long = List(60) { "Sentence number $it." }.joinToString(" ") // > 450 chars: several chunks
        val parts = repo.splitIntoChunks(long, 450)
        // Each chunk is translated on its own and the parts are joined with blank lines. The
        // region "_AT" is dropped.
        assertEquals(parts.joinToString("\n\n") { "[de] $it" }, repo.translateTextChunked(long, "de_AT"))
        val text = "Stays English."
        // An unsupported language returns the very same string instance.
        assertSame(text, repo.translateTextChunked(text, "xx"))
    }

    @Test
    fun setFavoriteKeepsTheStatusAndSetStatusKeepsTheFavourite() = runBlocking {
        val dao = app.db().gameDao()
        // Setting the status first and the favourite second checks that the favourite keeps the
        // stored status.
        repo.setStatus(109, 2)
        repo.setFavorite(109, true)
        assertEquals(true to 2, dao.getUserGame(109)!!.let { it.favorite to it.status })
        repo.setStatus(109, 3)
        assertEquals(true to 3, dao.getUserGame(109)!!.let { it.favorite to it.status })
    }
}
