package com.normebex.gameslibraryall

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDb_Impl : AppDb() {
  private val _gameDao: Lazy<GameDao> = lazy {
    GameDao_Impl(this)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "games", "user_game")
  }

  public override fun clearAllTables() {
    super.performClear(false, "games", "user_game")
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "c4330434f7026679bdb7711c6dd17645", "8a523991317ddbd40e17bb9d34acc5b6") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `games` (`id` INTEGER NOT NULL, `name` TEXT, `year` INTEGER, `rating` INTEGER, `cover_image_id` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_games_name` ON `games` (`name`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_games_rating` ON `games` (`rating`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `idx_games_year` ON `games` (`year`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_game` (`game_id` INTEGER NOT NULL, `favorite` INTEGER NOT NULL, `status` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`game_id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_user_game_favorite` ON `user_game` (`favorite`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_user_game_status` ON `user_game` (`status`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4330434f7026679bdb7711c6dd17645')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `games`")
        connection.execSQL("DROP TABLE IF EXISTS `user_game`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsGames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGames.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("rating", TableInfo.Column("rating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGames.put("cover_image_id", TableInfo.Column("cover_image_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGames: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGames: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGames.add(TableInfo.Index("idx_games_name", false, listOf("name"), listOf("ASC")))
        _indicesGames.add(TableInfo.Index("idx_games_rating", false, listOf("rating"), listOf("ASC")))
        _indicesGames.add(TableInfo.Index("idx_games_year", false, listOf("year"), listOf("ASC")))
        val _infoGames: TableInfo = TableInfo("games", _columnsGames, _foreignKeysGames, _indicesGames)
        val _existingGames: TableInfo = read(connection, "games")
        if (!_infoGames.equals(_existingGames)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |games(com.normebex.gameslibraryall.GameEntity).
              | Expected:
              |""".trimMargin() + _infoGames + """
              |
              | Found:
              |""".trimMargin() + _existingGames)
        }
        val _columnsUserGame: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserGame.put("game_id", TableInfo.Column("game_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGame.put("favorite", TableInfo.Column("favorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGame.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserGame.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserGame: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserGame: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesUserGame.add(TableInfo.Index("index_user_game_favorite", false, listOf("favorite"), listOf("ASC")))
        _indicesUserGame.add(TableInfo.Index("index_user_game_status", false, listOf("status"), listOf("ASC")))
        val _infoUserGame: TableInfo = TableInfo("user_game", _columnsUserGame, _foreignKeysUserGame, _indicesUserGame)
        val _existingUserGame: TableInfo = read(connection, "user_game")
        if (!_infoUserGame.equals(_existingUserGame)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |user_game(com.normebex.gameslibraryall.UserGameEntity).
              | Expected:
              |""".trimMargin() + _infoUserGame + """
              |
              | Found:
              |""".trimMargin() + _existingUserGame)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(GameDao::class, GameDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun gameDao(): GameDao = _gameDao.value
}
