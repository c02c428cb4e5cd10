/*
 * Builds and caches one Room database, app.db, that holds the games catalog and a user_game table
 * of per-game user data. The first call to get chooses where the data is seeded from: a packaged
 * file if one is given and exists, otherwise the games.db asset. It also registers a callback that
 * makes sure user_game and its indexes exist. Later calls return the cached instance and ignore
 * their arguments.
 */
package com.normebex.gameslibraryall

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

@Database(
    entities = [GameEntity::class, UserGameEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDb : RoomDatabase() {
    abstract fun gameDao(): GameDao

    companion object {
        @Volatile private var INSTANCE: AppDb? = null

        fun get(context: Context, packagedDbFile: File? = null): AppDb =
            INSTANCE ?: synchronized(this) {
                // Checked again under the lock: a caller that waited here gets the instance built
                // meanwhile.
                INSTANCE?.let { return it }
                val builder = Room.databaseBuilder(context, AppDb::class.java, "app.db")

                // Room copies the seed only when app.db does not yet exist on disk, so a newer
                // packaged file does not replace a database that is already installed.
                if (packagedDbFile != null && packagedDbFile.exists()) {
                    // Preload from a packaged DB file
                    builder.createFromFile(packagedDbFile)
                } else {
                    // Fallback: preload from asset
                    builder.createFromAsset("games.db")
                }

                val db = builder
                    .addCallback(object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                            createUserTable(db)
                        }
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            super.onOpen(db)
                            createUserTable(db)
                        }
                        // IF NOT EXISTS makes the repeated run on every open a no-op. Running it
                        // from onOpen as well covers a database whose tables Room's onCreate never
                        // made, such as one copied from the seed.
                        private fun createUserTable(db: SupportSQLiteDatabase) {
                            db.execSQL(
                                """
                                CREATE TABLE IF NOT EXISTS user_game(
                                  game_id INTEGER PRIMARY KEY NOT NULL,
                                  favorite INTEGER NOT NULL,
                                  status INTEGER NOT NULL,
                                  updated_at INTEGER NOT NULL
                                )
                                """.trimIndent()
                            )

                            db.execSQL("CREATE INDEX IF NOT EXISTS idx_user_fav ON user_game(favorite)")
                            db.execSQL("CREATE INDEX IF NOT EXISTS idx_user_status ON user_game(status)")
                        }
                    })
                    .fallbackToDestructiveMigration(false)
                    .build()

                // Assigned only after build returns, so other threads never see a half-configured
                // instance.
                INSTANCE = db
                db
            }
    }
}
