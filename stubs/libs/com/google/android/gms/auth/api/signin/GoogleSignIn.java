// Stand-in for Google Sign-In, a sign-in service that needs Google Play services, which these machines
// can't have. The sign-in intent's result carries the chosen account as String extras "displayName"
// and "email"; getSignedInAccountFromIntent reads them back into an account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null || email.trim().isEmpty()) {
            return Tasks.forException(new IllegalStateException("Sign-in cancelled: no account in the result"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("displayName"), email.trim()));
    }
}
