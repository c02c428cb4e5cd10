package com.normebex.gameslibraryall

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SyncRepo's initial merge when a user signs in: the later updatedAt wins, a tie changes nothing. */
@RunWith(RobolectricTestRunner::class)
class SyncMergeTest {
    @get:Rule(order = 0) val app = FreshApp()
    @get:Rule(order = 1) val started = Started(app)
    private val dao get() = app.db().gameDao()
    private fun local(id: Long) = runBlocking { dao.getUserGame(id) }

    /** 121 is newer here, 122 newer there, 123 the same age on both sides; then a SyncRepo sees the sign-in. */
    private fun mergeAtSignIn(): CollectionReference {
        val email = "${UUID.randomUUID()}@example.com"
        val remote = remoteGames(signIn(email))
        FirebaseAuth.getInstance().signOut()
        runBlocking {
            dao.upsertUserGames(listOf(UserGameEntity(121, true, 1, 2_000), UserGameEntity(122, false, 0, 1_000), UserGameEntity(123, true, 4, 1_500)))
        }
        fun put(id: Long, f: Boolean, s: Int, u: Long) = remote.document("$id").set(mapOf("f" to f, "s" to s, "u" to u), null)
        put(121, false, 3, 1_000); put(122, true, 2, 2_000); put(123, false, 1, 1_500)
        started.sync()
        signIn(email)
        eventually {
            assertEquals(Triple(true, 1L, 2_000L), remote.mark(121))
            assertEquals(UserGameEntity(122, true, 2, 2_000), local(122))
        }
        return remote
    }

    @Test
    fun newerSideWinsAndATieIsNotPushed() {
        val remote = mergeAtSignIn()
        assertEquals(UserGameEntity(121, true, 1, 2_000), local(121))
        assertEquals(Triple(false, 1L, 1_500L), remote.mark(123))
    }

    /** The listener keeps to the same rule: another device's older mark for 121 leaves the newer local row. */
    @Test
    fun anOlderRemoteChangeLeavesTheNewerLocalRow() {
        val remote = mergeAtSignIn()
        FirebaseFirestore.getInstance().batch()
            .set(remote.document("121"), mapOf("f" to false, "s" to 3, "u" to 1_500L), null)
            .set(remote.document("124"), mapOf("f" to true, "s" to 2, "u" to 1_500L), null)
            .commit()
        eventually { assertEquals(UserGameEntity(124, true, 2, 1_500), local(124)) }
        assertEquals(UserGameEntity(121, true, 1, 2_000), local(121))
    }
}
