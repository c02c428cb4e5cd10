/*
 * Gives the rest of the app typed access to two SQLite tables, games and user_game, through a
 * RoomDatabase passed in at construction. It turns each result row into a GameEntity or
 * UserGameEntity by reading columns by name and mapping SQL NULL to Kotlin null. Reads come in
 * three shapes: suspend calls that run once on a read-only connection, Flows from createFlow that
 * re-run their query whenever a listed table changes, and PagingSources that load games page by
 * page and become invalid when their tables change. Every write runs inside a write transaction.
 * The two upserts share one insert adapter built in init, so their writes to user_game wake the
 * favorite and status counters and the joined paging lists.
 */
package com.normebex.gameslibraryall

import androidx.paging.PagingSource
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.copyFrom
import androidx.room.coroutines.createFlow
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements GameDao over one RoomDatabase and keeps no results of its own, so every call goes
 * back to the database and sees its state at the moment the query runs.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class GameDao_Impl(__db: RoomDatabase) : GameDao {
  /**
   * The database that every query and transaction runs against; it is set once in init and shared
   * by every method and every PagingSource this class creates.
   */
  private val __db: RoomDatabase

  /**
   * Shared by upsertUserGame and upsertUserGames, so both bind UserGameEntity fields to the same
   * columns in the same order.
   */
  private val __insertAdapterOfUserGameEntity: EntityInsertAdapter<UserGameEntity>
  init {
    this.__db = __db
    // The adapter pairs a fixed SQL text with a bind function; insert prepares that SQL on the
    // given connection and calls bind once for each entity before running it.
    this.__insertAdapterOfUserGameEntity = object : EntityInsertAdapter<UserGameEntity>() {
      // OR REPLACE means a row that clashes with an existing row on a primary key or unique
      // constraint replaces it instead of failing, which is what makes the two public calls
      // upserts; every column takes the new value.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `user_game` (`game_id`,`favorite`,`status`,`updated_at`) VALUES (?,?,?,?)"

      // Parameter positions 1 to 4 must match the column list in createQuery; reordering only one
      // side would store values in the wrong columns with no error, since all four are bound as
      // integers.
      protected override fun bind(statement: SQLiteStatement, entity: UserGameEntity) {
        statement.bindLong(1, entity.gameId)
        // SQLite has no boolean type, so favorite is stored as 1 or 0; getUserGame and
        // getAllUserGames turn any nonzero value back into true, while the favorite queries match
        // exactly 1.
        val _tmp: Int = if (entity.favorite) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.status.toLong())
        statement.bindLong(4, entity.updatedAt)
      }
    }
  }

  /**
   * Runs as a write inside a transaction; when two calls hit the same conflicting row, the later
   * call's values win, for example favorite true and then false ends with 0 stored.
   */
  public override suspend fun upsertUserGame(row: UserGameEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserGameEntity.insert(_connection, row)
  }

  /**
   * The whole batch goes through one transaction, so if any insert throws, nothing is committed
   * and none of the rows are kept; an empty list performs no inserts.
   */
  public override suspend fun upsertUserGames(rows: List<UserGameEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserGameEntity.insert(_connection, rows)
  }

  /**
   * Backs a searchable list of all games: an empty q returns every game, and any other q returns
   * only games whose name contains it; the query is bound once here and LimitOffsetPagingSource
   * applies the page bounds on each load.
   */
  public override fun pagingAll(q: String): PagingSource<Int, GameEntity> {
    // The '?' = '' test makes the LIKE irrelevant when q is empty, so one SQL text serves both
    // browsing and searching; SQLite's LIKE ignores ASCII case, and a % or _ inside q acts as a
    // wildcard. Ratings 90, null and 75 come out as 90, 75, null because the CASE puts unrated
    // games last, and equal ratings fall back to name order ignoring case.
    val _sql: String = """
        |
        |        SELECT g.* FROM games g
        |        WHERE (? = '' OR g.name LIKE '%' || ? || '%')
        |        ORDER BY 
        |          CASE WHEN g.rating IS NULL THEN 1 ELSE 0 END,
        |          g.rating DESC,
        |          g.name COLLATE NOCASE ASC
        |        
        """.trimMargin()
    // The two placeholders are separate, so q is bound to each by position; an edit that adds or
    // removes a ? in the SQL must keep these indexes in step.
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, q)
      _argIndex = 2
      _stmt.bindText(_argIndex, q)
    }
    // Passing "games" as the observed table makes this source invalidate when that table changes,
    // and the pager then builds a fresh source; changes to user_game do not reload this list.
    return object : LimitOffsetPagingSource<GameEntity>(_statement, __db, "games") {
      /**
       * limitOffsetQuery is the page query that LimitOffsetPagingSource builds from _statement, so
       * its binding function carries the q bindings set above; itemCount is not used by this
       * mapper.
       */
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<GameEntity> {
        val _result: List<GameEntity>
        // Runs on a read-only connection without a transaction; the statement is closed in finally
        // even when a column lookup or a step throws.
        _result = performSuspending(__db, true, false) { _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
          limitOffsetQuery.getBindingFunction().invoke(_stmt)
          try {
            // Column indexes are looked up once per page, not once per row, and
            // getColumnIndexOrThrow throws if the result has no column of that name.
            val _stmtIndexId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _stmtIndexName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _stmtIndexYear: Int = getColumnIndexOrThrow(_stmt, "year")
            val _stmtIndexRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _stmtIndexCoverImageId: Int = getColumnIndexOrThrow(_stmt, "cover_image_id")
            val _collectionItem: MutableList<GameEntity> = ArrayList<GameEntity>()
            // Each step moves to the next row and returns false after the last, so an empty page
            // yields an empty list, not null.
            while (_stmt.step()) {
              val _item: GameEntity
              val _tmpId: Long
              // id is read without a null check, matching its non-null Long in GameEntity.
              _tmpId = _stmt.getLong(_stmtIndexId)
              // The nullable columns check isNull first because SQLite reads a NULL cell as 0
              // through getLong, so without the check an unknown year or rating would come back as
              // 0.
              val _tmpName: String?
              if (_stmt.isNull(_stmtIndexName)) {
                _tmpName = null
              } else {
                _tmpName = _stmt.getText(_stmtIndexName)
              }
              val _tmpYear: Int?
              if (_stmt.isNull(_stmtIndexYear)) {
                _tmpYear = null
              } else {
                // toInt keeps the low 32 bits of the stored integer, so any value inside Int range
                // passes through unchanged.
                _tmpYear = _stmt.getLong(_stmtIndexYear).toInt()
              }
              val _tmpRating: Int?
              if (_stmt.isNull(_stmtIndexRating)) {
                _tmpRating = null
              } else {
                _tmpRating = _stmt.getLong(_stmtIndexRating).toInt()
              }
              val _tmpCoverImageId: String?
              if (_stmt.isNull(_stmtIndexCoverImageId)) {
                _tmpCoverImageId = null
              } else {
                _tmpCoverImageId = _stmt.getText(_stmtIndexCoverImageId)
              }
              // Arguments are positional, so their order must match the parameter order of the
              // GameEntity constructor.
              _item = GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
              _collectionItem.add(_item)
            }
            _collectionItem
          } finally {
            _stmt.close()
          }
        }
        return _result
      }
    }
  }

  /**
   * Looks up one game by id and returns null when no game has that id; unlike the Flow readers, it
   * answers once and does not follow later changes.
   */
  public override suspend fun getGame(id: Long): GameEntity? {
    val _sql: String = "SELECT * FROM games WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is the only parameter; LIMIT 1 stops the query after the first match.
        _stmt.bindLong(_argIndex, id)
        val _stmtIndexId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _stmtIndexName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _stmtIndexYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _stmtIndexRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _stmtIndexCoverImageId: Int = getColumnIndexOrThrow(_stmt, "cover_image_id")
        val _result: GameEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_stmtIndexId)
          val _tmpName: String?
          if (_stmt.isNull(_stmtIndexName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_stmtIndexName)
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_stmtIndexYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_stmtIndexYear).toInt()
          }
          val _tmpRating: Int?
          if (_stmt.isNull(_stmtIndexRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getLong(_stmtIndexRating).toInt()
          }
          val _tmpCoverImageId: String?
          if (_stmt.isNull(_stmtIndexCoverImageId)) {
            _tmpCoverImageId = null
          } else {
            _tmpCoverImageId = _stmt.getText(_stmtIndexCoverImageId)
          }
          _result = GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up the per-game user row for a game_id; null means no row exists yet for that game.
   */
  public override suspend fun getUserGame(id: Long): UserGameEntity? {
    val _sql: String = "SELECT * FROM user_game WHERE game_id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _stmtIndexGameId: Int = getColumnIndexOrThrow(_stmt, "game_id")
        val _stmtIndexFavorite: Int = getColumnIndexOrThrow(_stmt, "favorite")
        val _stmtIndexStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _stmtIndexUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: UserGameEntity?
        if (_stmt.step()) {
          val _tmpGameId: Long
          _tmpGameId = _stmt.getLong(_stmtIndexGameId)
          // favorite, status and updated_at are read without null checks, so a NULL stored in them
          // would come back as false, 0 and 0.
          val _tmpFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_stmtIndexFavorite).toInt()
          // Any nonzero stored value counts as a favorite, so 1 and 2 both give true and only 0
          // gives false.
          _tmpFavorite = _tmp != 0
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_stmtIndexStatus).toInt()
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_stmtIndexUpdatedAt)
          _result = UserGameEntity(_tmpGameId,_tmpFavorite,_tmpStatus,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole user_game table with no filter and no ORDER BY, so row order is whatever
   * SQLite returns; an empty table yields an empty list.
   */
  public override suspend fun getAllUserGames(): List<UserGameEntity> {
    val _sql: String = "SELECT * FROM user_game"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _stmtIndexGameId: Int = getColumnIndexOrThrow(_stmt, "game_id")
        val _stmtIndexFavorite: Int = getColumnIndexOrThrow(_stmt, "favorite")
        val _stmtIndexStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _stmtIndexUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        // Holds one UserGameEntity per row, so the whole table is in memory at once.
        val _result: MutableList<UserGameEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserGameEntity
          val _tmpGameId: Long
          _tmpGameId = _stmt.getLong(_stmtIndexGameId)
          val _tmpFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_stmtIndexFavorite).toInt()
          _tmpFavorite = _tmp != 0
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_stmtIndexStatus).toInt()
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_stmtIndexUpdatedAt)
          _item = UserGameEntity(_tmpGameId,_tmpFavorite,_tmpStatus,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits up to limit games, highest rating first, and emits again whenever the games table
   * changes; SQLite sorts NULL below every number, so under DESC unrated games come last and
   * appear only when there are fewer rated games than limit.
   */
  public override fun getTopRated(limit: Int): Flow<List<GameEntity>> {
    val _sql: String = "SELECT * FROM games ORDER BY rating DESC LIMIT ?"
    // The false argument means the query is not wrapped in a transaction; the "games" array names
    // the table whose changes trigger a re-query.
    return createFlow(__db, false, arrayOf("games")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // In SQLite a negative LIMIT means no limit, so -1 returns every game and 0 returns an
        // empty list.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _stmtIndexId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _stmtIndexName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _stmtIndexYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _stmtIndexRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _stmtIndexCoverImageId: Int = getColumnIndexOrThrow(_stmt, "cover_image_id")
        // Equal ratings have no second sort key here, so their order is not fixed, unlike
        // pagingAll, which breaks ties by name.
        val _result: MutableList<GameEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GameEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_stmtIndexId)
          val _tmpName: String?
          if (_stmt.isNull(_stmtIndexName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_stmtIndexName)
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_stmtIndexYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_stmtIndexYear).toInt()
          }
          val _tmpRating: Int?
          if (_stmt.isNull(_stmtIndexRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getLong(_stmtIndexRating).toInt()
          }
          val _tmpCoverImageId: String?
          if (_stmt.isNull(_stmtIndexCoverImageId)) {
            _tmpCoverImageId = null
          } else {
            _tmpCoverImageId = _stmt.getText(_stmtIndexCoverImageId)
          }
          _item = GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists games newest year first and never returns a game whose year is NULL.
   */
  public override fun getNewReleases(limit: Int): Flow<List<GameEntity>> {
    // The IS NOT NULL filter drops unknown years instead of sorting them last, so fewer than limit
    // rows can come back even when the table holds more games.
    val _sql: String = "SELECT * FROM games WHERE year IS NOT NULL ORDER BY year DESC LIMIT ?"
    // Invalidation works per table, so this list re-emits after any change to games, including
    // edits to name or rating that move no year.
    return createFlow(__db, false, arrayOf("games")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _stmtIndexId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _stmtIndexName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _stmtIndexYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _stmtIndexRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _stmtIndexCoverImageId: Int = getColumnIndexOrThrow(_stmt, "cover_image_id")
        val _result: MutableList<GameEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GameEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_stmtIndexId)
          val _tmpName: String?
          if (_stmt.isNull(_stmtIndexName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_stmtIndexName)
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_stmtIndexYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_stmtIndexYear).toInt()
          }
          val _tmpRating: Int?
          if (_stmt.isNull(_stmtIndexRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getLong(_stmtIndexRating).toInt()
          }
          val _tmpCoverImageId: String?
          if (_stmt.isNull(_stmtIndexCoverImageId)) {
            _tmpCoverImageId = null
          } else {
            _tmpCoverImageId = _stmt.getText(_stmtIndexCoverImageId)
          }
          _item = GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks one game at random; a new pick is made whenever the games table changes and the flow
   * re-runs, so the value can change without the caller asking, and an empty table emits null.
   */
  public override fun getRandomGame(): Flow<GameEntity?> {
    // ORDER BY RANDOM() gives every row a random key and sorts them all, so its cost grows with
    // the size of the table even though only one row is kept.
    val _sql: String = "SELECT * FROM games ORDER BY RANDOM() LIMIT 1"
    return createFlow(__db, false, arrayOf("games")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _stmtIndexId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _stmtIndexName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _stmtIndexYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _stmtIndexRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _stmtIndexCoverImageId: Int = getColumnIndexOrThrow(_stmt, "cover_image_id")
        val _result: GameEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_stmtIndexId)
          val _tmpName: String?
          if (_stmt.isNull(_stmtIndexName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_stmtIndexName)
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_stmtIndexYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_stmtIndexYear).toInt()
          }
          val _tmpRating: Int?
          if (_stmt.isNull(_stmtIndexRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getLong(_stmtIndexRating).toInt()
          }
          val _tmpCoverImageId: String?
          if (_stmt.isNull(_stmtIndexCoverImageId)) {
            _tmpCoverImageId = null
          } else {
            _tmpCoverImageId = _stmt.getText(_stmtIndexCoverImageId)
          }
          _result = GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Draws up to limit distinct games in one emission, since each row appears once in the sort; a
   * re-run after a table change returns a fresh, unrelated set.
   */
  public override fun getRandomGames(limit: Int): Flow<List<GameEntity>> {
    val _sql: String = "SELECT * FROM games ORDER BY RANDOM() LIMIT ?"
    return createFlow(__db, false, arrayOf("games")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _stmtIndexId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _stmtIndexName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _stmtIndexYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _stmtIndexRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _stmtIndexCoverImageId: Int = getColumnIndexOrThrow(_stmt, "cover_image_id")
        val _result: MutableList<GameEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GameEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_stmtIndexId)
          val _tmpName: String?
          if (_stmt.isNull(_stmtIndexName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_stmtIndexName)
          }
          val _tmpYear: Int?
          if (_stmt.isNull(_stmtIndexYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _stmt.getLong(_stmtIndexYear).toInt()
          }
          val _tmpRating: Int?
          if (_stmt.isNull(_stmtIndexRating)) {
            _tmpRating = null
          } else {
            _tmpRating = _stmt.getLong(_stmtIndexRating).toInt()
          }
          val _tmpCoverImageId: String?
          if (_stmt.isNull(_stmtIndexCoverImageId)) {
            _tmpCoverImageId = null
          } else {
            _tmpCoverImageId = _stmt.getText(_stmtIndexCoverImageId)
          }
          _item = GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pages through favorite games, most recently updated first, joining each user_game row to its
   * game; the inner join drops any user row whose game_id has no match in games.
   */
  public override fun pagingFavorites(): PagingSource<Int, GameEntity> {
    // Only favorite = 1 matches, which is the value bind writes for true; updated_at ties have no
    // further order, so two favorites with the same timestamp may swap places between loads.
    val _sql: String = """
        |
        |        SELECT g.* FROM games g
        |        INNER JOIN user_game u ON u.game_id = g.id
        |        WHERE u.favorite = 1
        |        ORDER BY u.updated_at DESC
        |        
        """.trimMargin()
    // The query has no parameters, so it needs no binding function.
    val _statement: RoomRawQuery = RoomRawQuery(_sql)
    // Both tables are observed, so toggling a favorite in user_game or editing a game invalidates
    // this source.
    return object : LimitOffsetPagingSource<GameEntity>(_statement, __db, "games", "user_game") {
      // Only g.* is selected, so the user_game columns never reach this mapper, which reads the
      // same five game columns as the other game readers.
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<GameEntity> {
        val _result: List<GameEntity>
        _result = performSuspending(__db, true, false) { _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
          limitOffsetQuery.getBindingFunction().invoke(_stmt)
          try {
            val _stmtIndexId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _stmtIndexName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _stmtIndexYear: Int = getColumnIndexOrThrow(_stmt, "year")
            val _stmtIndexRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _stmtIndexCoverImageId: Int = getColumnIndexOrThrow(_stmt, "cover_image_id")
            val _collectionItem: MutableList<GameEntity> = ArrayList<GameEntity>()
            while (_stmt.step()) {
              val _item: GameEntity
              val _tmpId: Long
              _tmpId = _stmt.getLong(_stmtIndexId)
              val _tmpName: String?
              if (_stmt.isNull(_stmtIndexName)) {
                _tmpName = null
              } else {
                _tmpName = _stmt.getText(_stmtIndexName)
              }
              val _tmpYear: Int?
              if (_stmt.isNull(_stmtIndexYear)) {
                _tmpYear = null
              } else {
                _tmpYear = _stmt.getLong(_stmtIndexYear).toInt()
              }
              val _tmpRating: Int?
              if (_stmt.isNull(_stmtIndexRating)) {
                _tmpRating = null
              } else {
                _tmpRating = _stmt.getLong(_stmtIndexRating).toInt()
              }
              val _tmpCoverImageId: String?
              if (_stmt.isNull(_stmtIndexCoverImageId)) {
                _tmpCoverImageId = null
              } else {
                _tmpCoverImageId = _stmt.getText(_stmtIndexCoverImageId)
              }
              _item = GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
              _collectionItem.add(_item)
            }
            _collectionItem
          } finally {
            _stmt.close()
          }
        }
        return _result
      }
    }
  }

  /**
   * Pages through games whose user row has the given status code, most recently updated first; a
   * code that no row uses gives an empty list.
   */
  public override fun pagingByStatus(status: Int): PagingSource<Int, GameEntity> {
    val _sql: String = """
        |
        |        SELECT g.* FROM games g
        |        INNER JOIN user_game u ON u.game_id = g.id
        |        WHERE u.status = ?
        |        ORDER BY u.updated_at DESC
        |        
        """.trimMargin()
    // status is the only placeholder and is bound as an integer, the same way bind stores it.
    val _statement: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, status.toLong())
    }
    // Because user_game is observed as well as games, a game that changes status leaves this list
    // on the next reload.
    return object : LimitOffsetPagingSource<GameEntity>(_statement, __db, "games", "user_game") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<GameEntity> {
        val _result: List<GameEntity>
        _result = performSuspending(__db, true, false) { _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
          limitOffsetQuery.getBindingFunction().invoke(_stmt)
          try {
            val _stmtIndexId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _stmtIndexName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _stmtIndexYear: Int = getColumnIndexOrThrow(_stmt, "year")
            val _stmtIndexRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _stmtIndexCoverImageId: Int = getColumnIndexOrThrow(_stmt, "cover_image_id")
            val _collectionItem: MutableList<GameEntity> = ArrayList<GameEntity>()
            while (_stmt.step()) {
              val _item: GameEntity
              val _tmpId: Long
              _tmpId = _stmt.getLong(_stmtIndexId)
              val _tmpName: String?
              if (_stmt.isNull(_stmtIndexName)) {
                _tmpName = null
              } else {
                _tmpName = _stmt.getText(_stmtIndexName)
              }
              val _tmpYear: Int?
              if (_stmt.isNull(_stmtIndexYear)) {
                _tmpYear = null
              } else {
                _tmpYear = _stmt.getLong(_stmtIndexYear).toInt()
              }
              val _tmpRating: Int?
              if (_stmt.isNull(_stmtIndexRating)) {
                _tmpRating = null
              } else {
                _tmpRating = _stmt.getLong(_stmtIndexRating).toInt()
              }
              val _tmpCoverImageId: String?
              if (_stmt.isNull(_stmtIndexCoverImageId)) {
                _tmpCoverImageId = null
              } else {
                _tmpCoverImageId = _stmt.getText(_stmtIndexCoverImageId)
              }
              _item = GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
              _collectionItem.add(_item)
            }
            _collectionItem
          } finally {
            _stmt.close()
          }
        }
        return _result
      }
    }
  }

  /**
   * Counts favorite user rows and re-emits after each change to user_game; it does not read games,
   * so it can count rows that pagingFavorites drops for lack of a matching game.
   */
  public override fun favoritesCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM user_game WHERE favorite = 1"
    return createFlow(__db, false, arrayOf("user_game")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the else branch only keeps the result
        // non-null.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is column 0 of the result; toInt is exact for any count up to Int.MAX_VALUE.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows with one status code; each status needs its own flow, and a code with no rows
   * emits 0.
   */
  public override fun statusCount(status: Int): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM user_game WHERE status = ?"
    return createFlow(__db, false, arrayOf("user_game")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every user_game row in a write transaction and leaves games untouched; afterwards
   * getUserGame returns null for every id and the favorite and status counters emit 0.
   */
  public override suspend fun clearUserData(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM user_game"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A DELETE returns no rows, so one step runs it to completion; its boolean result is not
      // used.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lets callers page games with SQL built at runtime; copyFrom takes the SQL text and bound
   * arguments of the given query so the source can run it again on each load.
   */
  public override fun pagingAllRaw(query: SupportSQLiteQuery): PagingSource<Int, GameEntity> {
    val _internalQuery: RoomSQLiteQuery = copyFrom(query)
    val _rawQuery: RoomRawQuery = _internalQuery.toRoomRawQuery()
    // The new lambda replays the copied arguments each time the query is prepared, so every page
    // load sees the same bindings.
    val _statement: RoomRawQuery = RoomRawQuery(_rawQuery.sql) { _stmt -> _rawQuery.getBindingFunction().invoke(_stmt) }
    // Only "games" is observed, so a raw query that joins user_game does not reload when only that
    // table changes.
    return object : LimitOffsetPagingSource<GameEntity>(_statement, __db, "games") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<GameEntity> {
        val _result: List<GameEntity>
        _result = performSuspending(__db, true, false) { _connection ->
          val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
          limitOffsetQuery.getBindingFunction().invoke(_stmt)
          try {
            val _collectionItem: MutableList<GameEntity> = mutableListOf<GameEntity>()
            // Rows go through the lenient converter below instead of fixed indexes, because a
            // runtime query may select columns in any order or leave some out.
            while (_stmt.step()) {
              _collectionItem.add(__entityStatementConverter_comSbroGameslibraryallGameEntity(_stmt))
            }
            _collectionItem
          } finally {
            _stmt.close()
          }
        }
        return _result
      }
    }
  }

  // Columns missing from a raw query's result fall back to defaults instead of failing.
  private fun __entityStatementConverter_comSbroGameslibraryallGameEntity(statement: SQLiteStatement): GameEntity {
    // Indexes are looked up by name for each row, and getColumnIndex returns -1 for an absent
    // column; a query selecting only id and name yields GameEntity(id, name, null, null, null),
    // and one without id gets id 0.
    val _columnIndexOfId: Int = getColumnIndex(statement, "id")
    val _columnIndexOfName: Int = getColumnIndex(statement, "name")
    val _columnIndexOfYear: Int = getColumnIndex(statement, "year")
    val _columnIndexOfRating: Int = getColumnIndex(statement, "rating")
    val _columnIndexOfCoverImageId: Int = getColumnIndex(statement, "cover_image_id")
    val _tmpId: Long
    if (_columnIndexOfId == -1) {
      _tmpId = 0L
    } else {
      _tmpId = statement.getLong(_columnIndexOfId)
    }
    val _tmpName: String?
    if (_columnIndexOfName == -1 || statement.isNull(_columnIndexOfName)) {
      _tmpName = null
    } else {
      _tmpName = statement.getText(_columnIndexOfName)
    }
    val _tmpYear: Int?
    if (_columnIndexOfYear == -1 || statement.isNull(_columnIndexOfYear)) {
      _tmpYear = null
    } else {
      _tmpYear = statement.getLong(_columnIndexOfYear).toInt()
    }
    val _tmpRating: Int?
    if (_columnIndexOfRating == -1 || statement.isNull(_columnIndexOfRating)) {
      _tmpRating = null
    } else {
      _tmpRating = statement.getLong(_columnIndexOfRating).toInt()
    }
    val _tmpCoverImageId: String?
    if (_columnIndexOfCoverImageId == -1 || statement.isNull(_columnIndexOfCoverImageId)) {
      _tmpCoverImageId = null
    } else {
      _tmpCoverImageId = statement.getText(_columnIndexOfCoverImageId)
    }
    return GameEntity(_tmpId,_tmpName,_tmpYear,_tmpRating,_tmpCoverImageId)
  }

  /**
   * getRequiredConverters lists the type converter classes this DAO needs from the database; the
   * list is empty because every column maps directly to Long, Int, Boolean or String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
