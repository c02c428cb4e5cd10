/*
 * Maps one row of the games table. Every column except id may be null, and the three indexes back
 * the DAO's sorting by name, rating and year.
 */
package com.normebex.gameslibraryall

import androidx.compose.runtime.Immutable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Immutable
@Entity(
    tableName = "games",
    indices = [
        Index("name", name = "idx_games_name"),
        Index("rating", name = "idx_games_rating"),
        Index("year", name = "idx_games_year")
    ]
)
data class GameEntity(
    @PrimaryKey val id: Long,
    val name: String?,
    val year: Int?,
    val rating: Int?,
    @ColumnInfo(name = "cover_image_id") val coverImageId: String?
)
