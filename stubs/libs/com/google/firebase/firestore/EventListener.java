// Stand-in for Cloud Firestore's snapshot callback (Firestore is a server these machines can't reach).
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
