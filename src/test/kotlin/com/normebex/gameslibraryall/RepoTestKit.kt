package com.normebex.gameslibraryall

import android.content.Intent
import android.os.Looper
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.normebex.gameslibraryall.data.AuthRepo
import com.normebex.gameslibraryall.data.SyncRepo
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Retries [check] until it passes, for up to [ms]: Repo and SyncRepo work on background coroutines,
 * and snapshot listeners are told on the main thread, which the test thread runs between tries.
 */
fun <T> eventually(ms: Long = 5_000, check: () -> T): T {
    val end = System.currentTimeMillis() + ms
    while (true) {
        try { return check() } catch (e: AssertionError) { if (System.currentTimeMillis() > end) throw e }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Every item of a paging flow, read as the UI reads it (a PagingDataPresenter) but on
 * Dispatchers.Default: the test thread is the paused main looper's.
 */
fun <T : Any> Flow<PagingData<T>>.items(): List<T> = runBlocking(Dispatchers.Default) {
    val presenter = object : PagingDataPresenter<T>(Dispatchers.Default) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
    }
    val job = launch { collectLatest { presenter.collectFrom(it) } }
    try {
        withTimeout(5_000) {
            while (true) {
                val s = presenter.loadStateFlow.value
                if (s != null && s.source.refresh is LoadState.NotLoading && s.source.append.endOfPaginationReached) break
                if (presenter.size > 0) presenter.get(presenter.size - 1) // asks for the next page
                delay(10)
            }
        }
        presenter.snapshot().items
    } finally { job.cancel() }
}

/** Signs in (by default a new account: the stand-in Firestore keeps data for the JVM) and returns the uid. */
fun signIn(email: String = "${UUID.randomUUID()}@example.com"): String = runBlocking {
    AuthRepo(appContext).signInWithGoogle(Intent().putExtra("displayName", "Ann Lee").putExtra("email", email)).getOrThrow().uid
}

fun remoteGames(uid: String): CollectionReference =
    FirebaseFirestore.getInstance().collection("users").document(uid).collection("games")

/** The remote mark of [gameId] as (f, s, u), or null. */
fun CollectionReference.mark(gameId: Long): Triple<Boolean?, Long?, Long?>? =
    get(Source.SERVER).result.documents.firstOrNull { it.id == gameId.toString() }
        ?.let { Triple(it.getBoolean("f"), it.getLong("s"), it.getLong("u")) }

/**
 * Makes Repos and SyncRepos and stops them after the test. The app never stops them (their scopes
 * live as long as the process), and Robolectric's sandbox outlives a test: a sync left running on
 * an earlier test's database would merge it into the next signed-in account.
 */
class Started(private val app: FreshApp) : ExternalResource() {
    private val scopes = mutableListOf<CoroutineScope>()

    private fun keep(owner: Any) {
        scopes += owner.javaClass.getDeclaredField("scope").apply { isAccessible = true }.get(owner) as CoroutineScope
    }

    fun repo(): Repo = Repo(appContext, app.db(), app.bundleDir).also { repo ->
        keep(repo)
        keep(Repo::class.java.getDeclaredField("syncRepo").apply { isAccessible = true }.get(repo))
    }

    fun sync(): SyncRepo = SyncRepo(AuthRepo(appContext), app.db()).also { keep(it) }

    override fun after() {
        scopes.forEach { it.cancel() }
        FirebaseAuth.getInstance().signOut()
    }
}
