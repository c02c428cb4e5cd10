// Stand-in for Firebase Authentication's Google provider, which these machines can't have: it wraps the
// ID token from the Google Sign-In stand-in; the access token is not used.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {}

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
