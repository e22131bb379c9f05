// Stand-in for com.google.firebase.database.DataSnapshot of the Firebase Realtime Database client:
// an unchanging copy of the data at one location of the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.at(value, path));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    /**
     * Children come in plain string key order, so "10" precedes "2"; the real client puts integer
     * keys first, numerically.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** A HashMap (nested), String, Long, Double, Boolean or null. */
    public Object getValue() {
        // Array-like integer-keyed maps stay HashMaps here; the real client returns them as a
        // List.
        return plain(value);
    }

    /** Fills a bean by setter (name matched ignoring case) or field from a map; converts numbers and Strings. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }

    private static Object plain(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }

    private static Object convert(Object v, Class<?> t) {
        if (v == null) return null;
        // Numbers and maps become Strings here; the real client throws DatabaseException on that
        // mismatch.
        if (t == String.class) return String.valueOf(plain(v));
        if (t == Object.class || t.isInstance(v)) return plain(v);
        // Strings are parsed into numbers here; the real client throws DatabaseException instead.
        String s = String.valueOf(v);
        if (t == Long.class || t == long.class) return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(s);
        if (t == Integer.class || t == int.class) return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(s);
        if (t == Double.class || t == double.class) return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(s);
        if (t == Float.class || t == float.class) return v instanceof Number ? ((Number) v).floatValue() : Float.valueOf(s);
        if (t == Boolean.class || t == boolean.class) return Boolean.valueOf(s);
        if (!(v instanceof Map)) throw new DatabaseException("Cannot convert " + s + " to " + t.getName());
        try {
            java.lang.reflect.Constructor<?> c = t.getDeclaredConstructor();
            c.setAccessible(true);
            Object bean = c.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
                fill(bean, (String) e.getKey(), e.getValue());
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot fill " + t.getName() + ": " + e);
        }
    }

    /** Unknown keys are ignored. */
    private static void fill(Object bean, String key, Object v) throws ReflectiveOperationException {
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equalsIgnoreCase("set" + key) && m.getParameterTypes().length == 1) {
                Object arg = convert(v, m.getParameterTypes()[0]);
                if (arg != null || !m.getParameterTypes()[0].isPrimitive()) m.invoke(bean, arg);
                return;
            }
        }
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(key);
                f.setAccessible(true);
                Object arg = convert(v, f.getType());
                if (arg != null || !f.getType().isPrimitive()) f.set(bean, arg);
                return;
            } catch (NoSuchFieldException ignored) {
            }
        }
    }
}
