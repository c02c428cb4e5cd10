// Stand-in for a Cloud Firestore collection path (Firestore is a server these machines can't reach).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference {
    private final FirebaseFirestore store;
    final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store, path, id);
    }

    /** Every document of the collection; the source makes no difference here. */
    public Task<QuerySnapshot> get(Source source) {
        return Tasks.forResult(store.query(path));
    }

    /** Told first about every document (as added), then about the documents each write changes. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return store.listen(path, listener);
    }
}
