/*
 * Immutable user record with a required uid and nullable name, email and photo URL.
 */
package com.normebex.gameslibraryall.data

data class UserProfile(
    val uid: String,
    val name: String?,
    val email: String?,
    val photoUrl: String?
)
