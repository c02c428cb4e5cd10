/*
 * Connects Google Sign-In to Firebase Authentication and exposes the signed-in user as a
 * UserProfile. The caller launches the intent from getSignInIntent, then passes the returned
 * intent to signInWithGoogle. That method reads the Google account and exchanges its ID token for
 * a Firebase credential. currentUser re-emits on every Firebase auth change, and signOut clears
 * both Firebase and the Google client.
 */
package com.normebex.gameslibraryall.data

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.normebex.gameslibraryall.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class AuthRepo(private val context: Context) {

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    
    /**
     * Requesting the ID token gives the account the idToken that firebaseAuthWithGoogle turns into
     * a credential.
     */
    private val googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(
        context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
    )

    /**
     * Each collector registers its own listener, and awaitClose removes it when collection is
     * cancelled.
     */
    val currentUser: Flow<UserProfile?> = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val user = firebaseAuth.currentUser
            if (user != null) {
                trySend(user.toProfile())
            } else {
                trySend(null)
            }
        }
        auth.addAuthStateListener(listener)
        
        // Initial emission
        trySend(auth.currentUser?.toProfile())

        awaitClose { auth.removeAuthStateListener(listener) }
    }

    fun getSignInIntent(): Intent = googleSignInClient.signInIntent

    suspend fun signInWithGoogle(intent: Intent): Result<UserProfile> {
        return try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            val account = task.await()
            // A null account throws here and is returned as a failure by the catch below.
            firebaseAuthWithGoogle(account!!)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private suspend fun firebaseAuthWithGoogle(acct: GoogleSignInAccount): Result<UserProfile> {
        return try {
            // Only the ID token is used, so the access token argument is null.
            val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
            val authResult = auth.signInWithCredential(credential).await()
            val user = authResult.user
            if (user != null) {
                Result.success(user.toProfile())
            } else {
                Result.failure(Exception("User is null"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Nothing is caught here: if the Google sign-out task fails, the exception reaches the caller
     * and onSignOut never runs.
     */
    suspend fun signOut(onSignOut: (suspend () -> Unit)? = null) {
        auth.signOut()
        googleSignInClient.signOut().await()
        onSignOut?.invoke()
    }

    /**
     * Gives a one-off read of the current user, or null when signed out.
     */
    fun getUid(): String? = auth.currentUser?.uid

    /**
     * Display name and email stay nullable, and photoUrl is turned into a String.
     */
    private fun FirebaseUser.toProfile(): UserProfile = UserProfile(
        uid = uid,
        name = displayName,
        email = email,
        photoUrl = photoUrl?.toString()
    )
}
