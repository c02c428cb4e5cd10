// Stand-in for Cloud Firestore's read source (Firestore is a server these machines can't reach); it reads
// the in-memory store.
package com.google.firebase.firestore;

public enum Source { SERVER }
