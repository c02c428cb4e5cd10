// Stand-in for Firebase Authentication's credential, which these machines can't have: it only carries
// the ID token that FirebaseAuth reads.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
