// Stand-in for Cloud Firestore's query result (Firestore is a server these machines can't reach).
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    /** Every document of the collection. */
    public List<DocumentSnapshot> getDocuments() { return documents; }

    /** The documents this snapshot added or changed. */
    public List<DocumentChange> getDocumentChanges() { return changes; }
}
