/*
 * Holds one game's per-user favorite flag, integer status and updatedAt value.
 */
package com.normebex.gameslibraryall

data class UserGameEntity(
    val gameId: Long,
    val favorite: Boolean,
    val status: Int,
    val updatedAt: Long
)
