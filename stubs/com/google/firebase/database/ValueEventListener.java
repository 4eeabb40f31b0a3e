// Replacement for Firebase Realtime Database (a server that can't be had here): the callback of
// a single-value read.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
