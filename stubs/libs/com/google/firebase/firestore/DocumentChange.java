// Stand-in for Cloud Firestore's document change (Firestore is a server these machines can't reach).
package com.google.firebase.firestore;

public class DocumentChange {
    private final QueryDocumentSnapshot document;

    DocumentChange(QueryDocumentSnapshot document) {
        this.document = document;
    }

    public QueryDocumentSnapshot getDocument() { return document; }
}
