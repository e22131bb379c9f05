// Stand-in for com.google.firebase.database.DatabaseReference of the Firebase Realtime Database client:
// reads and writes go to the one in-memory tree of FirebaseDatabase. Equality is identity.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null);
    }

    /** path may hold several segments separated by '/'. */
    public DatabaseReference child(String path) {
        // No check for the characters . # $ [ ], which the real client rejects in paths.
        return new DatabaseReference(db, (this.path + "/" + path).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    /** A child with a new unique key; keys sort in creation order. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.nextPushKey());
    }

    public String getKey() {
        String[] seg = FirebaseDatabase.segments(path);
        return seg.length == 0 ? null : seg[seg.length - 1];
    }

    /** Maps, Strings, numbers and Booleans are stored as they are, beans as maps; null removes. */
    public void setValue(Object value) {
        db.set(path, value);
    }

    /** Keys may be paths relative to this location. */
    public void updateChildren(Map<String, Object> values) {
        db.update(path, values);
    }

    public void removeValue() {
        db.set(path, null);
    }
}
