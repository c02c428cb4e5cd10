/*
 * Declares the Room queries over the games catalog and the user_game table, and Room generates
 * their code. Paging sources and Flow results re-run when the tables they read change, while the
 * suspend functions run once. Favorite and status lists join user_game to games, so a game shows
 * up in them only after it has a user_game row.
 */
package com.normebex.gameslibraryall

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

@Dao
interface GameDao {
    // --- Paging sources ----------------------------------------------------
    @RawQuery(observedEntities = [GameEntity::class])
    fun pagingAllRaw(query: SupportSQLiteQuery): PagingSource<Int, GameEntity>

    @Query("""
        SELECT g.* FROM games g
        INNER JOIN user_game u ON u.game_id = g.id
        WHERE u.favorite = 1
        ORDER BY u.updated_at DESC
    """)
    /**
     * The INNER JOIN drops games that have no user_game row. The most recently updated games come
     * first.
     */
    fun pagingFavorites(): PagingSource<Int, GameEntity>

    @Query("""
        SELECT g.* FROM games g
        INNER JOIN user_game u ON u.game_id = g.id
        WHERE u.status = :status
        ORDER BY u.updated_at DESC
    """)
    fun pagingByStatus(status: Int): PagingSource<Int, GameEntity>

    // --- Non-paging queries ------------------------------------------------
    @Query("SELECT * FROM games WHERE id = :id")
    suspend fun getGame(id: Long): GameEntity?

    @Query("""
        SELECT * FROM games
        ORDER BY COALESCE(rating, 0) DESC, name ASC
        LIMIT :limit
    """)
    /**
     * COALESCE ranks an unrated game as 0, so it sorts after every positive rating. For example,
     * ratings 80, null and 5 sort as 80, 5, null, and ties are broken by name.
     */
    fun getTopRated(limit: Int): Flow<List<GameEntity>>

    @Query("""
        SELECT * FROM games
        WHERE year IS NOT NULL
        ORDER BY year DESC, name ASC
        LIMIT :limit
    """)
    /**
     * Games with no year are excluded rather than sorted to the end.
     */
    fun getNewReleases(limit: Int): Flow<List<GameEntity>>

    @Query("""
        SELECT * FROM games
        ORDER BY RANDOM()
        LIMIT :limit
    """)
    /**
     * RANDOM() reorders the whole table on every run, so each re-emission of the Flow can give a
     * different set.
     */
    fun getRandomGames(limit: Int): Flow<List<GameEntity>>

    @Query("""
        SELECT * FROM games
        ORDER BY RANDOM()
        LIMIT 1
    """)
    fun getRandomGame(): Flow<GameEntity?>

    // --- Counts ------------------------------------------------------------
    @Query("SELECT COUNT(*) FROM user_game WHERE favorite = 1")
    fun favoritesCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM user_game WHERE status = :status")
    fun statusCount(status: Int): Flow<Int>

    // --- User data CRUD ----------------------------------------------------
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertUserGame(row: UserGameEntity)

    /**
     * REPLACE on the game_id key overwrites the whole row. Callers must therefore pass favorite,
     * status and updated_at together, or the fields they leave out are lost.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertUserGames(rows: List<UserGameEntity>)

    @Query("SELECT * FROM user_game WHERE game_id = :id")
    suspend fun getUserGame(id: Long): UserGameEntity?

    @Query("SELECT * FROM user_game")
    suspend fun getAllUserGames(): List<UserGameEntity>

    @Query("DELETE FROM user_game")
    suspend fun clearUserData()

    // --- Search (case-insensitive) -----------------------------------------
    @Query("""
        SELECT * FROM games
        WHERE name LIKE '%' || :q || '%' COLLATE NOCASE
        ORDER BY name ASC
    """)
    /**
     * The pattern is wrapped in % on both sides, so q = "zel" matches "The Legend of Zelda". Rows
     * with a NULL name never match.
     */
    fun pagingAll(q: String): PagingSource<Int, GameEntity>
}
