// Stand-in for Cloud Firestore's document (Firestore is a server these machines can't reach): the id
// and the fields as they were when the snapshot was taken.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() { return id; }

    public Boolean getBoolean(String field) {
        Object v = data.get(field);
        return v instanceof Boolean ? (Boolean) v : null;
    }

    /** Whole numbers, stored as Long or Integer, read back as Long. */
    public Long getLong(String field) {
        Object v = data.get(field);
        return v instanceof Number ? ((Number) v).longValue() : null;
    }
}
