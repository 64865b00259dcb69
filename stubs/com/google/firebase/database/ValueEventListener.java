// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served here. This is NOT the real SDK: a small in-memory tree store (see stubs/README.md).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /**
     * Never called by this store; Firebase calls it when a read is denied.
     */
    void onCancelled(DatabaseError error);
}
