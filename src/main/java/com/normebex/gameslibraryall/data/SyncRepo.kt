package com.normebex.gameslibraryall.data

import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import com.normebex.gameslibraryall.AppDb
import com.normebex.gameslibraryall.GameDao
import com.normebex.gameslibraryall.UserGameEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class SyncRepo(
    private val authRepo: AuthRepo,
    private val db: AppDb
) {
    private val firestore = FirebaseFirestore.getInstance()
    private val dao: GameDao = db.gameDao()
    private val scope = CoroutineScope(Dispatchers.IO)
    
    // Track the active sync job so we can cancel it when the user changes
    private var syncJob: Job? = null

    init {
        scope.launch {
            authRepo.currentUser.collectLatest { user ->
                syncJob?.cancel()
                if (user != null) {
                    // The job is a child of the outer collecting coroutine, not of this
                    // collectLatest block, so it outlives each emission; only the explicit cancel
                    // above stops the previous user's sync and its listener.
                    syncJob = launch { startSync(user.uid) }
                }
            }
        }
    }

    /**
     * Orchestrates the full merge-and-listen lifecycle for a user's game data.
     *
     * Merge strategy (last-write-wins):
     *  1. Pull the full remote snapshot (server-fresh) before listening.
     *  2. For each locally-known game that is missing remotely or whose
     *     local.updatedAt is newer → push local up (local wins).
     *  3. Remote records that are missing locally or newer than the local
     *     copy are gathered for a bulk Room upsert.
     *  4. Attach a real-time snapshot listener that upserts each changed
     *     remote document that is missing locally or newer into Room.
     */
    private suspend fun startSync(uid: String) {
        val collectionRef = firestore.collection("users").document(uid).collection("games")

        // ── Step 1: One-time initial reconciliation ────────────────────────
        try {
            // Source.SERVER fails instead of reading the cache when offline, so the catch below
            // skips reconciliation, but the listener is still attached.
            val remoteSnapshot = collectionRef.get(Source.SERVER).await()

            // Build a map of gameId → remote fields; documents with a non-numeric id map to 0 → null and are dropped
            @Suppress("UNCHECKED_CAST")
            val remoteByGame: Map<Long, UserGameEntity> = remoteSnapshot.documents
                .associate { doc ->
                    val id = doc.id.toLongOrNull()
                    if (id != null) {
                        id to UserGameEntity(
                            gameId    = id,
                            favorite  = doc.getBoolean("f")      ?: false,
                            status    = doc.getLong("s")?.toInt() ?: 0,
                            updatedAt = doc.getLong("u")         ?: 0L
                        )
                    } else {
                        0L to null
                    }
                }.filterValues { it != null } as Map<Long, UserGameEntity>

            val localGames  = dao.getAllUserGames()
            val localByGame = localGames.associateBy { it.gameId }

            // Games missing remotely or whose local timestamp is newer — push to remote
            val batch = firestore.batch()
            var hasPushes = false

            localGames.forEach { local ->
                val remote = remoteByGame[local.gameId]
                // Strict comparison: equal timestamps are neither pushed nor pulled, so both
                // copies stay as they are.
                if (remote == null || local.updatedAt > remote.updatedAt) {
                    // Local is missing remotely or newer → push
                    val docRef = collectionRef.document(local.gameId.toString())
                    // Merge keeps any other fields already on the remote document.
                    batch.set(docRef, mapOf("f" to local.favorite, "s" to local.status, "u" to local.updatedAt), SetOptions.merge())
                    hasPushes = true
                }
            }

            // Games missing locally or whose remote timestamp is newer — pull to local
            val pullList = remoteByGame.values.filter { remote ->
                val local = localByGame[remote.gameId]
                local == null || remote.updatedAt > local.updatedAt
            }
            if (pullList.isNotEmpty()) dao.upsertUserGames(pullList)

            // Committed after the local upsert, so a failed commit is only logged and the pulled
            // rows stay in Room.
            if (hasPushes) batch.commit().await()
        } catch (e: Exception) {
            Log.e("SyncRepo", "Initial sync failed", e)
        }

        // ── Step 2: Real-time listener keeps local data in sync going forward ──
        val registration = collectionRef.addSnapshotListener { snapshot, error ->
            if (error != null) { Log.w("SyncRepo", "Listen failed.", error); return@addSnapshotListener }
            // The listener callback runs on the main thread, so the Room write is moved to the IO
            // scope.
            scope.launch(Dispatchers.IO) {
                val games = snapshot?.documentChanges?.mapNotNull { change ->
                    val doc = change.document
                    val id  = doc.id.toLongOrNull() ?: return@mapNotNull null
                    UserGameEntity(
                        gameId    = id,
                        favorite  = doc.getBoolean("f")       ?: false,
                        status    = doc.getLong("s")?.toInt() ?: 0,
                        updatedAt = doc.getLong("u")          ?: System.currentTimeMillis()
                    )
                } ?: emptyList()
                // Last write wins here too: a remote document replaces only a missing or older local
                // row, so local changes not yet pushed (e.g. when reconciliation failed) are kept.
                val localByGame = dao.getAllUserGames().associateBy { it.gameId }
                val newer = games.filter { remote ->
                    val local = localByGame[remote.gameId]
                    local == null || remote.updatedAt > local.updatedAt
                }
                if (newer.isNotEmpty()) dao.upsertUserGames(newer)
            }
        }

        // Keep the coroutine alive until it is cancelled
        try {
            awaitCancellation()
        } finally {
            // Runs when the job is cancelled on a user change, so the old user's listener stops
            // delivering.
            registration.remove()
        }
    }

    /**
     * Push an update for a game to remote.
     * updatedAt is set to System.currentTimeMillis() so the
     * last-write-wins merge logic has a reliable timestamp to work with.
     */
    suspend fun pushUpdate(gameId: Long, favorite: Boolean, status: Int) {
        // With no signed-in user, nothing is pushed and nothing is reported.
        val uid = authRepo.getUid() ?: return
        val docRef = firestore.collection("users").document(uid).collection("games").document(gameId.toString())
        val data = mapOf(
            "f" to favorite,
            "s" to status,
            "u" to System.currentTimeMillis()
        )
        try {
            // A failure is only logged; the caller is not told, and the change reaches the remote
            // copy only if the local row wins a later initial sync.
            docRef.set(data, SetOptions.merge()).await()
        } catch (e: Exception) {
            Log.e("SyncRepo", "Push failed for $gameId", e)
        }
    }
}
