// Stand-in for Cloud Firestore's read source (Firestore is a server these machines can't reach); every
// source reads the same in-memory store here.
package com.google.firebase.firestore;

public enum Source { DEFAULT, SERVER, CACHE }
