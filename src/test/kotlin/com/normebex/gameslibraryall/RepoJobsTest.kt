package com.normebex.gameslibraryall

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.SetOptions
import com.normebex.gameslibraryall.data.UserStateStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 11-13 through Repo, as MainActivity joins it (Repo over the bundle's database). */
@RunWith(RobolectricTestRunner::class)
class RepoJobsTest {
    @get:Rule(order = 0) val app = FreshApp()
    @get:Rule(order = 1) val started = Started(app)

    private val dao get() = app.db().gameDao()
    private fun local(id: Long) = runBlocking { dao.getUserGame(id) }?.let { Triple(it.favorite, it.status, it.updatedAt) }
    private val store = UserStateStore(appContext)

    @Test
    fun signedInMarksArePushedAndRemoteMarksArePulled() {
        val repo = started.repo()
        val remote = remoteGames(signIn())
        remote.document("103").set(mapOf("f" to true, "s" to 2, "u" to 5_000L), SetOptions.merge())
        eventually { assertEquals(Triple(true, 2, 5_000L), local(103)) }
        // The sign-in's merge has read user_game by now, so only the pushes can carry these.
        runBlocking { repo.setFavorite(101, true); repo.setStatus(102, 3) }
        eventually {
            assertEquals(true to 0L, remote.mark(101)?.let { it.first to it.second })
            assertEquals(false to 3L, remote.mark(102)?.let { it.first to it.second })
        }
    }

    @Test
    fun signOutClearsMarksAndSignsOut() {
        val repo = started.repo()
        val remote = remoteGames(signIn())
        runBlocking { repo.setFavorite(104, true); repo.setStatus(105, 4) }
        // Settled: the store has both marks and the sync has written the pushed docs back to user_game.
        eventually {
            assertEquals(setOf(104L) to mapOf(105L to 4), runBlocking { store.snapshot() })
            for (id in listOf(104L, 105L)) assertEquals(remote.mark(id)?.third, local(id)?.third)
        }
        runBlocking { repo.signOut() }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(emptyList<UserGameEntity>(), runBlocking { dao.getAllUserGames() })
        assertEquals(emptySet<Long>() to emptyMap<Long, Int>(), runBlocking { store.snapshot() })
    }

    @Test
    fun newRepoRestoresStoredMarks() {
        runBlocking {
            dao.upsertUserGame(UserGameEntity(108, false, 2, 1L))
            store.setFavorite(106, true); store.setStatus(106, 3) // favourite with a stored status
            store.setStatus(107, 1)                               // status only
            store.setFavorite(108, true)                          // favourite only: keeps the row's status
        }
        started.repo()
        eventually {
            assertEquals(true to 3, local(106)?.let { it.first to it.second })
            assertEquals(false to 1, local(107)?.let { it.first to it.second })
            assertEquals(true to 2, local(108)?.let { it.first to it.second })
        }
    }
}
