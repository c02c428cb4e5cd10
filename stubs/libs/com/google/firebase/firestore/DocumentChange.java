// Stand-in for Cloud Firestore's document change (Firestore is a server these machines can't reach).
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type { ADDED, MODIFIED }

    private final QueryDocumentSnapshot document;
    private final Type type;

    DocumentChange(QueryDocumentSnapshot document, Type type) {
        this.document = document;
        this.type = type;
    }

    public QueryDocumentSnapshot getDocument() { return document; }

    public Type getType() { return type; }
}
