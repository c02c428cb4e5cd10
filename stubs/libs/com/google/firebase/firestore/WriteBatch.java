// Stand-in for a Cloud Firestore write batch (Firestore is a server these machines can't reach):
// the writes are kept until commit, which applies them all at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore store;
    private final List<Write> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore store) {
        this.store = store;
    }

    public WriteBatch set(DocumentReference ref, Map<String, Object> data, SetOptions options) {
        writes.add(new Write(ref, data, options != null));
        return this;
    }

    public Task<Void> commit() {
        store.apply(new ArrayList<>(writes));
        return Tasks.forResult(null);
    }

    static final class Write {
        final DocumentReference ref;
        final Map<String, Object> data;
        final boolean merge;

        Write(DocumentReference ref, Map<String, Object> data, boolean merge) {
            this.ref = ref;
            this.data = data;
            this.merge = merge;
        }
    }
}
