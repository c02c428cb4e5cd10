/*
 * Serves the game catalogue to the app. Game lists come from Room as paged flows, built from raw
 * SQL for search and sort. Platform and genre filters are applied in memory, using game-id indexes
 * built from JSON asset chunks. warmupPlatformIndex or warmupGenreIndex must finish before a
 * filtered flow is collected, because until then the filter sees empty sets and drops every game.
 * Favorite and status edits go to the database first, then to a local store and a sync service in
 * the background. Descriptions and genre or platform lookups read JSON assets, preferring an
 * external directory over bundled assets.
 */
package com.normebex.gameslibraryall

import android.content.Context
import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.normebex.gameslibraryall.data.AuthRepo
import com.normebex.gameslibraryall.data.SyncRepo
import com.normebex.gameslibraryall.data.UserStateStore
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no locks across suspension; caches are filled lazily, and a missing asset file yields
 * empty results rather than an exception.
 */
class Repo(
    private val context: Context,
    db: AppDb,
    private val externalAssetsDir: java.io.File? = null,
) {
    private val dao = db.gameDao()
    /**
     * Translated text keyed by target language, the text's hashCode and its length, so repeat
     * requests for the same text skip the network.
     */
    val translationCache = ConcurrentHashMap<String, String>()
    private val userStateStore = UserStateStore(context)
    /**
     * SupervisorJob keeps one failed background sync or restore from cancelling the scope's other
     * jobs; work runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val authRepo = AuthRepo(context)
    private val syncRepo = SyncRepo(authRepo, db)
    init {
        // Runs in the background, so the database may not yet reflect the saved favorites and
        // statuses when the constructor returns.
        scope.launch { restoreUserState() }
    }

    suspend fun signOut() {
        // The block clears local favorites and statuses from both the database and the store; when
        // it runs is up to AuthRepo.signOut.
        authRepo.signOut {
            dao.clearUserData()
            userStateStore.clear()
        }
    }

    private fun assetFile(path: String): java.io.File? {
        // Null here means either no external directory was given or the file is absent, and
        // callers then fall back to the bundled assets.
        val base = externalAssetsDir ?: return null
        val f = java.io.File(base, path)
        return if (f.exists()) f else null
    }

    private fun openAsset(path: String): InputStream? {
        assetFile(path)?.let { return it.inputStream() }
        // Any failure opening a bundled asset, such as a missing path, becomes null instead of an
        // exception.
        return try { context.assets.open(path) } catch (e: Exception) { null }
    }

    private fun readAssetText(path: String): String? =
        openAsset(path)?.bufferedReader()?.use { it.readText() }

    /**
     * Sorting fixes the chunk order, so the scans below visit files in the same order on every
     * call; an external path that exists but is not a directory falls through to the bundled
     * listing.
     */
    private fun listAsset(path: String): List<String> {
        val f = assetFile(path)
        if (f != null && f.isDirectory) {
            return f.list()?.toList()?.sorted() ?: emptyList()
        }
        return context.assets.list(path)?.toList()?.sorted() ?: emptyList()
    }

    fun gamesPagingFiltered(
        query: String,
        platformId: Int?,
        genreId: Int?,
        sort: SortOption = SortOption.DEFAULT
    ): Flow<PagingData<GameEntity>> {
        // Paging calls this factory each time it needs a new paging source, so the SQL string is
        // rebuilt on each invalidation.
        val pager = Pager(PagingConfig(pageSize = 40, enablePlaceholders = false)) {
            // Both placeholders get the trimmed query. An empty query makes the first test true
            // and matches every row; "  zel " becomes "zel" and matches names containing "zel".
            val sb = StringBuilder("SELECT * FROM games WHERE (? = '' OR name LIKE '%' || ? || '%') ")
            val args = arrayOf<Any?>(query.trim(), query.trim())
            val order = when (sort) {
                // The CASE key is 1 for NULL and 0 otherwise, so games with no rating or year sort
                // after the rest in both ascending and descending order.
                SortOption.RATING_DESC -> "CASE WHEN rating IS NULL THEN 1 ELSE 0 END, rating DESC"
                SortOption.RATING_ASC -> "CASE WHEN rating IS NULL THEN 1 ELSE 0 END, rating ASC"
                SortOption.YEAR_DESC -> "CASE WHEN year IS NULL THEN 1 ELSE 0 END, year DESC"
                SortOption.YEAR_ASC -> "CASE WHEN year IS NULL THEN 1 ELSE 0 END, year ASC"
                SortOption.NAME_ASC -> "name COLLATE NOCASE ASC"
                SortOption.NAME_DESC -> "name COLLATE NOCASE DESC"
                SortOption.DEFAULT -> "CASE WHEN rating IS NULL THEN 1 ELSE 0 END, rating DESC, name COLLATE NOCASE ASC"
            }
            sb.append("ORDER BY $order")
            val sql = sb.toString()
            val rawQuery: SupportSQLiteQuery = SimpleSQLiteQuery(sql, args)
            dao.pagingAllRaw(rawQuery)
        }.flow

        // The filter runs on each loaded page after the SQL query, so a page can hold fewer than
        // 40 games. The index lookups only read caches and never load assets.
        return if (platformId == null && genreId == null) pager else pager.map { pagingData ->
            pagingData.filter { game ->
                var ok = true
                if (platformId != null) {
                    val idx = ensurePlatformIndexBlocking(platformId)
                    ok = ok && idx.contains(game.id)
                }
                if (genreId != null) {
                    val idx = ensureGenreIndexBlocking(genreId)
                    ok = ok && idx.contains(game.id)
                }
                ok
            }
        }
    }

    fun favoritesPaging(): Flow<PagingData<GameEntity>> =
        Pager(PagingConfig(pageSize = 40, enablePlaceholders = false)) { dao.pagingFavorites() }.flow

    fun gamesByStatusPaging(status: Int): Flow<PagingData<GameEntity>> =
        Pager(PagingConfig(pageSize = 40, enablePlaceholders = false)) { dao.pagingByStatus(status) }.flow

    fun favoritesCount() = dao.favoritesCount()
    fun statusCount(status: Int) = dao.statusCount(status)

    suspend fun getGame(id: Long): GameEntity? = dao.getGame(id)
    suspend fun getUserState(id: Long) = dao.getUserGame(id)
    fun getRandomGames(limit: Int = 10) = dao.getRandomGames(limit)

    /**
     * The current row is read so the existing status is kept; a game with no row gets status 0.
     */
    suspend fun setFavorite(id: Long, favorite: Boolean) {
        val cur = dao.getUserGame(id)
        val nextState = UserGameEntity(
            id, favorite, cur?.status ?: 0, System.currentTimeMillis()
        )
        // The database write completes before this function returns. The store write and the
        // remote push are launched and may finish later.
        dao.upsertUserGame(nextState)
        scope.launch {
            userStateStore.setFavorite(id, favorite)
            syncRepo.pushUpdate(id, favorite, nextState.status)
        }
    }

    suspend fun setStatus(id: Long, status: Int) {
        val cur = dao.getUserGame(id)
        val nextState = UserGameEntity(
            id, cur?.favorite ?: false, status, System.currentTimeMillis()
        )
        dao.upsertUserGame(nextState)
        scope.launch {
            userStateStore.setStatus(id, status)
            // cur?.favorite ?: false is the same value stored in nextState, so the pushed favorite
            // flag matches the local row.
            syncRepo.pushUpdate(id, cur?.favorite ?: false, status)
        }
    }

    /**
     * Builds an IGDB image URL; size is the IGDB size token and imageId the image hash, for
     * example the default gives .../t_cover_big_2x/<imageId>.jpg.
     */
    fun coverUrl(imageId: String, size: String = "t_cover_big_2x") =
        "https://images.igdb.com/igdb/image/upload/$size/$imageId.jpg"

    // ── Description ───────────────────────────────────────────────────────────
    suspend fun loadDescription(gameId: Long): String? = withContext(Dispatchers.IO) {
        // The manifest is a JSON array of objects with a "file" name. Chunks are read in manifest
        // order and the first chunk whose object has the game id as a string key wins. Unreadable
        // chunks are skipped. Nothing is cached, so each call rereads the files.
        val manifestJson = readAssetText("details_chunks/manifest.json") ?: return@withContext null
        val manifest = JSONArray(manifestJson)
        for (i in 0 until manifest.length()) {
            val file = manifest.getJSONObject(i).getString("file")
            val json = readAssetText("details_chunks/$file") ?: continue
            val obj = JSONObject(json)
            val key = gameId.toString()
            if (obj.has(key)) return@withContext obj.getString(key)
        }
        null
    }

    suspend fun translateText(text: String, targetLang: String): String = withContext(Dispatchers.IO) {
        try {
            // The cache is checked before any network call; only successful translations are
            // stored, since the error path returns before caching.
            val key = "${targetLang}:${text.hashCode()}:${text.length}"
            translationCache[key]?.let { return@withContext it }

            // The text is split at most 4500 characters per chunk, and chunks are translated one
            // after another.
            val chunks = splitIntoChunks(text, 4500)
            val sb = StringBuilder()
            for (chunk in chunks) {
                val t = translateChunk(chunk, targetLang)
                sb.append(t)
                sb.append(' ')
            }
            // Each chunk was followed by a space, so the trim removes only the trailing one.
            val out = sb.toString().trim()
            translationCache[key] = out
            return@withContext out
        } catch (e: Exception) {
            Log.e("Repo", "translateText error", e)
            return@withContext "Translation error: ${e.message}"
        }
    }

    /**
     * Packs whole sentences into chunks up to maxLen, starting a new chunk when the next sentence
     * would overflow. With maxLen 12, "One two. Three four. Five." splits into "One two.", "Three
     * four." and "Five.", because 8+1+11 and 11+1+5 both exceed 12. Text already within maxLen
     * returns as a single element.
     */
    fun splitIntoChunks(text: String, maxLen: Int): List<String> {
        if (text.length <= maxLen) return listOf(text)
        val out = ArrayList<String>()
        var sb = StringBuilder()
        fun flush() {
            if (sb.isNotEmpty()) {
                out.add(sb.toString().trim())
                sb = StringBuilder()
            }
        }
        // The lookbehind splits only on whitespace after a period and keeps the period with its
        // sentence.
        val parts = text.split(Regex("(?<=\\.)\\s+"))
        for (p in parts) {
            val s = p.trim()
            if (s.isEmpty()) continue
            // A sentence longer than maxLen is packed word by word on single spaces.
            if (s.length > maxLen) {
                val tokens = s.split(" ")
                for (w in tokens) {
                    if (sb.isNotEmpty() && sb.length + 1 + w.length > maxLen) flush()
                    // A single word longer than maxLen is cut into maxLen pieces, and each piece
                    // is flushed as its own chunk.
                    if (w.length > maxLen) {
                        for (chunk in w.chunked(maxLen)) {
                            if (sb.isNotEmpty() && sb.length + 1 + chunk.length > maxLen) flush()
                            if (sb.isNotEmpty()) sb.append(" ")
                            sb.append(chunk)
                            flush()
                        }
                    } else {
                        if (sb.isNotEmpty()) sb.append(" ")
                        sb.append(w)
                    }
                }
                // Flushing here makes the sentence after an oversized one start a fresh chunk.
                flush()
            } else {
                if (sb.isNotEmpty() && sb.length + 1 + s.length > maxLen) flush()
                if (sb.isNotEmpty()) sb.append(" ")
                sb.append(s)
            }
        }
        flush()
        return out.filter { it.isNotBlank() }
    }

    suspend fun translateChunk(chunk: String, target: String): String? {
        return translateWithWorker(chunk, target)
    }

    private suspend fun translateWithWorker(text: String, target: String): String? =
        withContext(Dispatchers.IO) {
            // The package-qualified name calls the top-level function. An unqualified call would
            // resolve to this private member and recurse.
            com.normebex.gameslibraryall.translateWithWorker(text, target)
        }

    // ── Genres ────────────────────────────────────────────────────────────────
    @Volatile private var genresMapCache: Map<Int, String>? = null
    /**
     * Expects {"genres": {"<id>": {"n": name}}}. Non-numeric keys, non-object values and blank
     * names are skipped. A missing file returns an empty map without caching it, so a later call
     * tries again. Two concurrent first calls can both parse the file, and the later assignment
     * stays.
     */
    private suspend fun ensureGenresMap(): Map<Int, String> = withContext(Dispatchers.IO) {
        genresMapCache?.let { return@withContext it }
        val json = readAssetText("genres_map.json") ?: return@withContext emptyMap()
        val root = JSONObject(json)
        val obj = root.getJSONObject("genres")
        val map = HashMap<Int, String>(obj.length())
        for (k in obj.keys()) {
            val id = k.toIntOrNull() ?: continue
            val item = obj.optJSONObject(k) ?: continue
            val name = item.optString("n", "").trim()
            if (name.isNotEmpty()) map[id] = name
        }
        genresMapCache = map
        map
    }

    /**
     * Guarded by synchronizing on the map itself; the lock is held only for the get and put, not
     * while scanning files.
     */
    private val gameGenresCache = HashMap<Long, List<Int>>()
    /**
     * Scans every chunk's "items" array until an entry with this id is found, keeping only
     * positive genre ids. An id found nowhere is cached as an empty list, so the full scan runs
     * once per game.
     */
    private suspend fun loadGenreIds(gameId: Long): List<Int> = withContext(Dispatchers.IO) {
        synchronized(gameGenresCache) { gameGenresCache[gameId] }?.let { return@withContext it }
        for (name in listAsset("game_genres_chunks")) {
            val json = readAssetText("game_genres_chunks/$name") ?: continue
            val arr = JSONObject(json).optJSONArray("items") ?: continue
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                if (obj.optLong("id", -1L) != gameId) continue
                val g = obj.optJSONArray("g") ?: JSONArray()
                val list = ArrayList<Int>(g.length())
                for (k in 0 until g.length()) {
                    val v = g.optInt(k, -1); if (v > 0) list.add(v)
                }
                synchronized(gameGenresCache) { gameGenresCache[gameId] = list }
                return@withContext list
            }
        }
        val empty = emptyList<Int>()
        synchronized(gameGenresCache) { gameGenresCache[gameId] = empty }
        empty
    }

    suspend fun loadGenreNames(gameId: Long): List<String> = withContext(Dispatchers.IO) {
        val ids = loadGenreIds(gameId); if (ids.isEmpty()) return@withContext emptyList()
        // Genre ids with no name in the map are dropped, and the game's own id order is kept.
        val map = ensureGenresMap(); ids.mapNotNull { map[it] }
    }
    suspend fun loadAllGenres(): List<Pair<Int, String>> = withContext(Dispatchers.IO) {
        ensureGenresMap().entries.map { it.key to it.value }.sortedBy { it.second }
    }

    @Volatile private var genreIndexCache: Map<Int, Set<Long>>? = null
    /**
     * Builds an inverted index from genre id to the ids of its games. Entries with a non-positive
     * id or no "g" array are skipped, and toSet turns each mutable set into a read-only copy.
     */
    private suspend fun ensureGenreIndex(): Map<Int, Set<Long>> = withContext(Dispatchers.IO) {
        genreIndexCache?.let { return@withContext it }
        val tmp = HashMap<Int, MutableSet<Long>>()
        for (name in listAsset("game_genres_chunks")) {
            val json = readAssetText("game_genres_chunks/$name") ?: continue
            val arr = JSONObject(json).optJSONArray("items") ?: continue
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val gid = o.optLong("id", -1L); if (gid <= 0) continue
                val g = o.optJSONArray("g") ?: continue
                for (k in 0 until g.length()) {
                    val genreId = g.optInt(k, -1); if (genreId <= 0) continue
                    val set = tmp.getOrPut(genreId) { HashSet() }
                    set.add(gid)
                }
            }
        }
        val result = tmp.mapValues { it.value.toSet() }
        genreIndexCache = result
        result
    }
    /**
     * Does not suspend and only reads the cache, so it returns an empty set for every genre until
     * ensureGenreIndex has finished once.
     */
    fun ensureGenreIndexBlocking(genreId: Int): Set<Long> = genreIndexCache?.get(genreId) ?: emptySet()
    suspend fun warmupGenreIndex() { ensureGenreIndex() }

    // ── Platforms ────────────────────────────────────────────────────────────
    @Volatile private var platformsMapCache: Map<Int, String>? = null
    /**
     * Same shape and rules as ensureGenresMap, read from the "platforms" object of
     * platforms_map.json.
     */
    private suspend fun ensurePlatformsMap(): Map<Int, String> = withContext(Dispatchers.IO) {
        platformsMapCache?.let { return@withContext it }
        val json = readAssetText("platforms_map.json") ?: return@withContext emptyMap()
        val obj = JSONObject(json).getJSONObject("platforms")
        val map = HashMap<Int, String>(obj.length())
        for (k in obj.keys()) {
            val id = k.toIntOrNull() ?: continue
            val item = obj.optJSONObject(k) ?: continue
            val name = item.optString("n", "").trim()
            if (name.isNotEmpty()) map[id] = name
        }
        platformsMapCache = map
        map
    }

    private val gamePlatformsCache = HashMap<Long, List<Int>>()
    /**
     * Same scan and caching as loadGenreIds, over the "p" arrays of game_platforms_chunks.
     */
    private suspend fun loadPlatformIds(gameId: Long): List<Int> = withContext(Dispatchers.IO) {
        synchronized(gamePlatformsCache) { gamePlatformsCache[gameId] }?.let { return@withContext it }
        for (name in listAsset("game_platforms_chunks")) {
            val json = readAssetText("game_platforms_chunks/$name") ?: continue
            val arr = JSONObject(json).optJSONArray("items") ?: continue
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                if (obj.optLong("id", -1L) != gameId) continue
                val p = obj.optJSONArray("p") ?: JSONArray()
                val list = ArrayList<Int>(p.length())
                for (k in 0 until p.length()) {
                    val v = p.optInt(k, -1); if (v > 0) list.add(v)
                }
                synchronized(gamePlatformsCache) { gamePlatformsCache[gameId] = list }
                return@withContext list
            }
        }
        val empty = emptyList<Int>()
        synchronized(gamePlatformsCache) { gamePlatformsCache[gameId] = empty }
        empty
    }

    suspend fun loadPlatformNames(gameId: Long): List<String> = withContext(Dispatchers.IO) {
        val ids = loadPlatformIds(gameId); if (ids.isEmpty()) return@withContext emptyList()
        val map = ensurePlatformsMap(); ids.mapNotNull { map[it] }
    }
    suspend fun loadAllPlatforms(): List<Pair<Int, String>> = withContext(Dispatchers.IO) {
        // Building the index here also warms it for the paging filter.
        val map = ensurePlatformsMap(); val idx = ensurePlatformIndex()
        // Sorted by game count, highest first, then by name. Platforms A and B with 5 games and C
        // with 10 come out as C, A, B; a platform absent from the index counts as 0.
        map.entries.map { it.key to it.value }
            .sortedWith(compareByDescending<Pair<Int, String>> { idx[it.first]?.size ?: 0 }.thenBy { it.second })
    }

    @Volatile private var platformIndexCache: Map<Int, Set<Long>>? = null
    private suspend fun ensurePlatformIndex(): Map<Int, Set<Long>> = withContext(Dispatchers.IO) {
        platformIndexCache?.let { return@withContext it }
        val tmp = HashMap<Int, MutableSet<Long>>()
        for (name in listAsset("game_platforms_chunks")) {
            val json = readAssetText("game_platforms_chunks/$name") ?: continue
            val arr = JSONObject(json).optJSONArray("items") ?: continue
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val gid = o.optLong("id", -1L); if (gid <= 0) continue
                val p = o.optJSONArray("p") ?: continue
                for (k in 0 until p.length()) {
                    val pid = p.optInt(k, -1); if (pid <= 0) continue
                    val set = tmp.getOrPut(pid) { HashSet() }
                    set.add(gid)
                }
            }
        }
        val result = tmp.mapValues { it.value.toSet() }
        platformIndexCache = result
        result
    }
    /**
     * Like ensureGenreIndexBlocking: returns an empty set until the platform index has been built.
     */
    fun ensurePlatformIndexBlocking(platformId: Int): Set<Long> = platformIndexCache?.get(platformId) ?: emptySet()
    suspend fun warmupPlatformIndex() { ensurePlatformIndex() }

    private suspend fun restoreUserState() {
        // The snapshot holds a set of favorite ids and a map from game id to status. If both are
        // empty, nothing is written.
        val (favorites, statuses) = userStateStore.snapshot()
        if (favorites.isEmpty() && statuses.isEmpty()) return
        // One timestamp is shared by every restored row.
        val now = System.currentTimeMillis()
        // Favorites: keep the saved status, else the one already in the database
        for (id in favorites) {
            val status = statuses[id] ?: dao.getUserGame(id)?.status ?: 0
            dao.upsertUserGame(UserGameEntity(id, true, status, now))
        }
        // Status-only entries: keep the favorite flag already in the database
        for ((id, status) in statuses) {
            if (favorites.contains(id)) continue
            val current = dao.getUserGame(id)
            dao.upsertUserGame(UserGameEntity(id, current?.favorite ?: false, status, now))
        }
    }
}
