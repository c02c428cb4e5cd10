// Stand-in for Cloud Firestore's error (Firestore is a server these machines can't reach); the
// in-memory store never reports one.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
