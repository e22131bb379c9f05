// Stand-in for the Firebase Realtime Database client (com.google.firebase.database.FirebaseDatabase):
// one in-memory tree per process (nested TreeMaps holding String/Long/Double/Boolean leaves).
// Listeners are called on the main looper, first with the current data, then on every change.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance = new FirebaseDatabase();
    private static long lastPushTime;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    /**
     * Needs no FirebaseApp here; the real getInstance throws IllegalStateException until the
     * default app is initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        return instance;
    }

    /** Drops the whole tree and every listener (for tests). */
    public static synchronized void resetForTests() {
        instance = new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static synchronized String nextPushKey() {
        lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
        // Keys here are "-" plus 16 digits, not the real client's 20-character push IDs; both sort
        // in creation order.
        return String.format("-%016d", lastPushTime);
    }

    static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/"))
            if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    /** A deep copy of the data at path, or null. */
    synchronized Object get(String path) {
        return copy(at(root, path));
    }

    static Object at(Object node, String path) {
        for (String s : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    synchronized void set(String path, Object value) {
        put(path, toTree(value));
        changed();
    }

    synchronized void update(String path, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet())
            put(path + "/" + e.getKey(), toTree(e.getValue()));
        changed();
    }

    @SuppressWarnings("unchecked")
    private void put(String path, Object value) {
        String[] seg = segments(path);
        if (seg.length == 0) {
            root = value;
            return;
        }
        if (!(root instanceof Map)) root = new TreeMap<String, Object>();
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = (Map<String, Object>) root;
        for (int i = 0; i < seg.length - 1; i++) {
            parents.add(node);
            Object next = node.get(seg[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(seg[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(seg[seg.length - 1]);
        else node.put(seg[seg.length - 1], value);
        // no empty nodes are kept
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(seg[i]);
            node = parents.get(i);
        }
        if (((Map<String, Object>) root).isEmpty()) root = null;
    }

    /** Stored form of a value: maps, strings, Longs, Doubles, Booleans; beans become maps. */
    static Object toTree(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Double) return v;
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        Map<String, Object> map = new TreeMap<>();
        if (v instanceof Map) {
            // Keys are not checked here; the real client rejects keys holding ".", "#", "$", "["
            // or "]" with a DatabaseException.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                map.put(String.valueOf(e.getKey()), e.getValue());
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) v) map.put(String.valueOf(i++), o);
        } else {
            try {
                for (java.lang.reflect.Field f : v.getClass().getFields())
                    if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) map.put(f.getName(), f.get(v));
                for (java.lang.reflect.Method m : v.getClass().getMethods()) {
                    String n = m.getName();
                    // Only get-prefixed getters are read; the real client also stores is-prefixed
                    // boolean getters, which are dropped here.
                    if (n.startsWith("get") && n.length() > 3 && m.getParameterTypes().length == 0
                            && !n.equals("getClass") && !java.lang.reflect.Modifier.isStatic(m.getModifiers()))
                        map.put(Character.toLowerCase(n.charAt(3)) + n.substring(4), m.invoke(v));
                }
            } catch (Exception e) {
                throw new DatabaseException("Cannot store " + v.getClass().getName() + ": " + e);
            }
        }
        for (Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> e = it.next();
            e.setValue(toTree(e.getValue()));
            if (e.getValue() == null) it.remove();
        }
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }

    // ---- listeners ----

    static class Registration {
        final Query query;
        final Object listener; // ValueEventListener or ChildEventListener
        Object last;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    synchronized void register(Query query, Object listener) {
        Registration r = new Registration(query, listener);
        registrations.add(r);
        deliver(r, null, query.filter(get(query.path)));
    }

    synchronized void unregister(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.path.equals(query.path)) it.remove();
        }
    }

    synchronized void single(final Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(query.getRef(), query.filter(get(query.path)));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private void changed() {
        for (Registration r : registrations) {
            Object now = r.query.filter(get(r.query.path));
            boolean same = now == null ? r.last == null : now.equals(r.last);
            if (!same) deliver(r, r.last, now);
        }
    }

    /** Posts the events for one registration going from old to now (initial: old is null). */
    private void deliver(final Registration r, Object old, Object now) {
        r.last = now;
        final List<Runnable> events = new ArrayList<>();
        final DatabaseReference ref = r.query.getRef();
        if (r.listener instanceof ValueEventListener) {
            final ValueEventListener l = (ValueEventListener) r.listener;
            final DataSnapshot s = new DataSnapshot(ref, now);
            events.add(new Runnable() {
                @Override
                public void run() {
                    l.onDataChange(s);
                }
            });
        } else {
            // onChildMoved is never called here; the real client calls it when a child's place in
            // the query order changes.
            final ChildEventListener l = (ChildEventListener) r.listener;
            Map<?, ?> before = old instanceof Map ? (Map<?, ?>) old : new TreeMap<String, Object>();
            Map<?, ?> after = now instanceof Map ? (Map<?, ?>) now : new TreeMap<String, Object>();
            for (Map.Entry<?, ?> e : before.entrySet()) {
                if (after.containsKey(e.getKey())) continue;
                final DataSnapshot s = new DataSnapshot(ref.child((String) e.getKey()), e.getValue());
                events.add(new Runnable() {
                    @Override
                    public void run() {
                        l.onChildRemoved(s);
                    }
                });
            }
            String previous = null;
            for (Map.Entry<?, ?> e : after.entrySet()) {
                final String key = (String) e.getKey(), prev = previous;
                previous = key;
                final DataSnapshot s = new DataSnapshot(ref.child(key), e.getValue());
                if (!before.containsKey(key)) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            l.onChildAdded(s, prev);
                        }
                    });
                } else if (!e.getValue().equals(before.get(key))) {
                    events.add(new Runnable() {
                        @Override
                        public void run() {
                            l.onChildChanged(s, prev);
                        }
                    });
                }
            }
        }
        for (final Runnable event : events) {
            post(new Runnable() {
                @Override
                public void run() {
                    // a listener removed before its turn hears nothing more
                    synchronized (FirebaseDatabase.this) {
                        if (!registrations.contains(r)) return;
                    }
                    event.run();
                }
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
