// Stand-in for com.google.firebase.database.Query of the Firebase Realtime Database client:
// a location in the in-memory tree (FirebaseDatabase), optionally filtered by orderByChild(..).equalTo(..).
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase db;
    final String path;
    private final String orderKey, equalValue;

    Query(FirebaseDatabase db, String path, String orderKey, String equalValue) {
        this.db = db;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key, equalValue);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderKey, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.register(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.single(this, listener);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.register(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unregister(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unregister(this, listener);
    }

    /** The children whose orderKey child equals equalValue (all data when there is no filter). */
    Object filter(Object value) {
        // With orderByChild alone the children come back in their stored order, whereas Firebase
        // delivers them sorted by that child's value; this stub applies only the equalTo filter.
        if (orderKey == null || equalValue == null) return value;
        Map<String, Object> out = new TreeMap<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                if (e.getValue() instanceof Map && equalValue.equals(((Map<?, ?>) e.getValue()).get(orderKey)))
                    out.put((String) e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }
}
