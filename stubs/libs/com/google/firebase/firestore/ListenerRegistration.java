// Stand-in for Cloud Firestore's listener handle (Firestore is a server these machines can't reach).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
