// Replacement for Firebase Realtime Database (a server that can't be had here): the error that a
// failed read reports. The in-process tree answers every read, so none is made here.
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}
