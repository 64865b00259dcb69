// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served here. This is NOT the real SDK: a small in-memory tree store (see stubs/README.md).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * One process-wide in-memory tree. Nodes are TreeMaps ordered as the real database orders keys;
 * leaves are String, Long, Double or Boolean. Writes are seen at once by reads; value listeners get
 * the current value when added and again whenever the value at their path changes, always on the
 * main looper.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Integer-like keys first, numerically; then the other keys as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private final Object lock = new Object();
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    /**
     * Gives the one in-memory store without consulting any FirebaseApp, whereas the SDK's
     * getInstance goes through the default FirebaseApp and throws IllegalStateException when none
     * has been initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(Collections.<String>emptyList(), path));
    }

    /** Nothing to persist: the store lives as long as the process. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    static List<String> parsePath(List<String> base, String path) {
        List<String> result = new ArrayList<>(base);
        // Empty segments are dropped and no character is rejected, whereas the SDK throws
        // DatabaseException for a path containing '.', '#', '$', '[' or ']'.
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                result.add(part);
            }
        }
        return Collections.unmodifiableList(result);
    }

    static Integer asInt(String key) {
        if (key.isEmpty() || key.length() > 11 || (key.length() > 1 && key.charAt(0) == '0')
                || key.startsWith("-0") || key.equals("-")) {
            return null;
        }
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A deep copy of the node at path, or null. */
    Object read(List<String> path) {
        synchronized (lock) {
            return copy(nodeAt(path));
        }
    }

    /** Sets (or with null removes) the node at path; value is in store form. */
    void write(List<String> path, Object value) {
        List<Runnable> events = new ArrayList<>();
        synchronized (lock) {
            List<Object> before = valuesOfAffected(path);
            root = put(root, path, 0, value);
            fireChanged(path, before, events);
        }
        post(events);
    }

    /** Writes several children below path at once; keys may be relative paths. */
    void update(List<String> path, Map<String, Object> values) {
        List<Runnable> events = new ArrayList<>();
        synchronized (lock) {
            List<Object> before = valuesOfAffected(path);
            // Entries are applied one after another, so with overlapping keys the one met later in
            // the map's iteration order wins, whereas the SDK rejects an update in which one path
            // is an ancestor of another.
            for (Map.Entry<String, Object> e : values.entrySet()) {
                root = put(root, parsePath(path, e.getKey()), 0, e.getValue());
            }
            fireChanged(path, before, events);
        }
        post(events);
    }

    void addListener(List<String> path, ValueEventListener listener, boolean once) {
        final DataSnapshot snapshot;
        synchronized (lock) {
            if (!once) {
                registrations.add(new Registration(path, listener));
            }
            snapshot = new DataSnapshot(new DatabaseReference(this, path), copy(nodeAt(path)));
        }
        final ValueEventListener l = listener;
        final boolean single = once;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (single || isRegistered(l)) {
                    l.onDataChange(snapshot);
                }
            }
        });
    }

    void removeListener(ValueEventListener listener) {
        synchronized (lock) {
            // Drops the listener from every path it was added at, whereas the SDK's
            // removeEventListener removes it only from the query it is called on.
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).listener == listener) {
                    registrations.remove(i);
                }
            }
        }
    }

    private boolean isRegistered(ValueEventListener listener) {
        synchronized (lock) {
            for (Registration r : registrations) {
                if (r.listener == listener) {
                    return true;
                }
            }
            return false;
        }
    }

    private List<Object> valuesOfAffected(List<String> path) {
        List<Object> values = new ArrayList<>();
        for (Registration r : registrations) {
            values.add(related(r.path, path) ? copy(nodeAt(r.path)) : null);
        }
        return values;
    }

    private void fireChanged(List<String> path, List<Object> before, List<Runnable> events) {
        for (int i = 0; i < before.size(); i++) {
            final Registration r = registrations.get(i);
            Object after = nodeAt(r.path);
            if (!related(r.path, path) || Objects.equals(before.get(i), after)) {
                continue;
            }
            final DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, r.path), copy(after));
            events.add(new Runnable() {
                @Override
                public void run() {
                    if (isRegistered(r.listener)) {
                        r.listener.onDataChange(snapshot);
                    }
                }
            });
        }
    }

    private static void post(List<Runnable> events) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable event : events) {
            handler.post(event);
        }
    }

    /** True when one path lies on or below the other. */
    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private Object nodeAt(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap
                ? (TreeMap<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        String key = path.get(depth);
        Object child = put(map.get(key), path, depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            copy.put(e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    static String pathString(List<String> path) {
        StringBuilder sb = new StringBuilder();
        for (String key : path) {
            sb.append('/').append(key);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    /** Plain Java values (see CustomClassMapper) into store form: lists become index-keyed nodes. */
    @SuppressWarnings("unchecked")
    static Object toStore(Object plain) {
        if (plain instanceof Map || plain instanceof List) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            if (plain instanceof List) {
                List<Object> list = (List<Object>) plain;
                for (int i = 0; i < list.size(); i++) {
                    Object child = toStore(list.get(i));
                    if (child != null) {
                        node.put(String.valueOf(i), child);
                    }
                }
            } else {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) plain).entrySet()) {
                    Object child = toStore(e.getValue());
                    if (child != null) {
                        node.put(e.getKey(), child);
                    }
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (plain instanceof Double) {
            double d = (Double) plain;
            if (d == Math.rint(d) && Math.abs(d) < 9.0e15 && !(d == 0 && 1 / d < 0)) {
                return (long) d;
            }
        }
        return plain;
    }

    /**
     * Store form into what DataSnapshot.getValue() returns: nodes become HashMaps, or ArrayLists
     * when their keys are array indexes (0..n-1, more than half of them present).
     */
    @SuppressWarnings("unchecked")
    static Object fromStore(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = (Map<String, Object>) node;
        int max = -1;
        boolean indexes = true;
        for (String key : map.keySet()) {
            Integer i = asInt(key);
            if (i == null || i < 0) {
                indexes = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (indexes && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(fromStore(map.get(String.valueOf(i))));
            }
            return list;
        }
        java.util.HashMap<String, Object> result = new java.util.HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            result.put(e.getKey(), fromStore(e.getValue()));
        }
        return result;
    }
}
