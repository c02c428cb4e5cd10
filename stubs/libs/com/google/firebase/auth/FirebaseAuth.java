// Stand-in for Firebase Authentication, which these machines can't have: one in-memory auth per
// process. It signs in the account that a credential's ID token names (the token format that the
// Google Sign-In stand-in writes: "stub-id-token|<email>|<display name>") and tells the listeners.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Listeners are called at once on the calling thread in this stub, unlike Firebase, which calls
 * them on the main thread.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        listener.onAuthStateChanged(this);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential == null ? null : credential.idToken;
        String[] parts = token == null ? new String[0] : token.split("\\|", 3);
        if (parts.length < 2 || !parts[0].equals("stub-id-token") || parts[1].trim().isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential has no usable ID token"));
        }
        String email = parts[1].trim();
        String name = parts.length == 3 && !parts[2].isEmpty() ? parts[2] : null;
        // The same email always gives the same uid.
        String uid = UUID.nameUUIDFromBytes(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        FirebaseUser user = new FirebaseUser(uid, name, email);
        setUser(user);
        // The task is already complete and the user already set when this returns, unlike
        // Firebase, where sign-in finishes later.
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        setUser(null);
    }

    private void setUser(FirebaseUser user) {
        List<AuthStateListener> toTell;
        synchronized (this) {
            currentUser = user;
            toTell = new ArrayList<>(listeners);
        }
        for (AuthStateListener l : toTell) l.onAuthStateChanged(this);
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
