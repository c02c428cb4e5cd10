// Stand-in for Google Sign-In's account, which needs Google Play services. Its ID token names the
// account as "stub-id-token|<email>|<display name>" (empty name when there is none), the format the
// FirebaseAuth stand-in reads.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getIdToken() {
        return "stub-id-token|" + email + "|" + (displayName == null ? "" : displayName);
    }
}
