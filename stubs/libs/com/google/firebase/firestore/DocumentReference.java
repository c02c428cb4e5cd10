// Stand-in for a Cloud Firestore document path (Firestore is a server these machines can't reach).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    final String path; // the collection's path
    final String id;

    DocumentReference(FirebaseFirestore store, String path, String id) {
        this.store = store;
        this.path = path;
        this.id = id;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(store, path + "/" + id + "/" + name);
    }

    /** With SetOptions.merge() the fields are merged into the document; with null they replace it. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        store.apply(List.of(new WriteBatch.Write(this, data, options != null)));
        return Tasks.forResult(null);
    }
}
