// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served here. This is NOT the real SDK: a small in-memory tree store (see stubs/README.md).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;

import java.util.List;
import java.util.Map;

/** A path in the store; writes apply at once and their Tasks are already complete. */
public class DatabaseReference extends Query {
    private static long lastPushTime;
    private static int pushCounter;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.parsePath(path, pathString));
    }

    /** A child with a new unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        int counter;
        synchronized (DatabaseReference.class) {
            if (now <= lastPushTime) {
                now = lastPushTime;
                pushCounter++;
            } else {
                lastPushTime = now;
                pushCounter = 0;
            }
            counter = pushCounter;
        }
        // Keys are "-" plus 13 digits of time and a 6-digit counter, not Firebase's 20-character
        // push IDs; the fixed width keeps push order.
        return child("-" + String.format("%013d%06d", now, counter));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return database.getReference();
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    /** Stores the value (null removes); objects are stored as their getters and public fields. */
    public Task<Void> setValue(Object value) {
        database.write(path, FirebaseDatabase.toStore(CustomClassMapper.convertToPlainJavaTypes(value)));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> updateChildren(Map<String, Object> update) {
        java.util.HashMap<String, Object> stored = new java.util.HashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            stored.put(e.getKey(), FirebaseDatabase.toStore(CustomClassMapper.convertToPlainJavaTypes(e.getValue())));
        }
        database.update(path, stored);
        return Tasks.forResult(null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "https://stub-default-rtdb.firebaseio.com" + FirebaseDatabase.pathString(path);
    }
}
