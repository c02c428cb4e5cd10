// Stand-in for Cloud Firestore, a server that these machines can't reach: a small in-memory document
// store, one per process. Writes merge or replace fields; snapshot listeners are told, as Firestore tells
// them, later on the main thread, about the documents each write added or changed.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    // collection path -> document id -> fields
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<EventListener<QuerySnapshot>>> listeners = new HashMap<>();

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Every document of a collection, each reported as a change. */
    synchronized QuerySnapshot query(String path) {
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot d : documents(path)) {
            changes.add(new DocumentChange((QueryDocumentSnapshot) d));
        }
        return new QuerySnapshot(documents(path), changes);
    }

    synchronized void apply(List<WriteBatch.Write> writes) {
        Map<String, Map<String, DocumentChange>> changes = new LinkedHashMap<>();
        for (WriteBatch.Write w : writes) {
            Map<String, Map<String, Object>> docs = collections.computeIfAbsent(w.ref.path, k -> new LinkedHashMap<>());
            Map<String, Object> old = docs.get(w.ref.id);
            Map<String, Object> next = new HashMap<>();
            if (w.merge && old != null) next.putAll(old);
            next.putAll(w.data);
            if (next.equals(old)) continue;
            docs.put(w.ref.id, next);
            changes.computeIfAbsent(w.ref.path, k -> new LinkedHashMap<>())
                    .put(w.ref.id, new DocumentChange(new QueryDocumentSnapshot(w.ref.id, next)));
        }
        for (Map.Entry<String, Map<String, DocumentChange>> e : changes.entrySet()) {
            QuerySnapshot snapshot = new QuerySnapshot(documents(e.getKey()), new ArrayList<>(e.getValue().values()));
            for (EventListener<QuerySnapshot> l : new ArrayList<>(listeners.getOrDefault(e.getKey(), List.of()))) {
                tell(e.getKey(), l, snapshot);
            }
        }
    }

    synchronized ListenerRegistration listen(String path, EventListener<QuerySnapshot> listener) {
        listeners.computeIfAbsent(path, k -> new ArrayList<>()).add(listener);
        tell(path, listener, query(path));
        return () -> {
            synchronized (FirebaseFirestore.this) {
                listeners.get(path).remove(listener);
            }
        };
    }

    /** Posts the event to the main thread; a listener removed before then is not told. */
    private void tell(String path, EventListener<QuerySnapshot> listener, QuerySnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!listeners.getOrDefault(path, List.of()).contains(listener)) return;
            }
            listener.onEvent(snapshot, null);
        });
    }

    private List<DocumentSnapshot> documents(String path) {
        List<DocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> d : collections.getOrDefault(path, Map.of()).entrySet()) {
            out.add(new QueryDocumentSnapshot(d.getKey(), d.getValue()));
        }
        return out;
    }
}
