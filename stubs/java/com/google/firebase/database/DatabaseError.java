// Stand-in for com.google.firebase.database.DatabaseError of the Firebase Realtime Database client.
// The in-memory tree never cancels a listener, so none is made here.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
