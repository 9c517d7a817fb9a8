/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a query over the
 * children of one path, answered from the in-memory tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final Double equal;
    private final int first;
    private final int last;
    private final Set<ChildEventListener> listeners = ConcurrentHashMap.newKeySet();

    Query(FirebaseDatabase database, String path, String orderBy, Double equal, int first, int last) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
        this.first = first;
        this.last = last;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equal, first, last);
    }

    public Query equalTo(double value) {
        return new Query(database, path, orderBy, value, first, last);
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, orderBy, equal, limit, 0);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, equal, 0, limit);
    }

    /**
     * Delivers each matching child, in query order, to onChildAdded on the main thread.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        listeners.add(listener);
        database.queries.add(this);
        Handler main = new Handler(Looper.getMainLooper());
        String previous = null;
        for (final DataSnapshot child : children()) {
            final String previousKey = previous;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onChildAdded(child, previousKey);
                    }
                }
            });
            previous = child.key;
        }
        return listener;
    }

    /**
     * Removes the listener from this query, or on a plain reference from every query at its path,
     * as the real client does.
     */
    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
        if (this instanceof DatabaseReference) {
            for (Query query : database.queries) {
                if (query.path.equals(path)) {
                    query.listeners.remove(listener);
                }
            }
        }
    }

    /**
     * The children ordered by the orderBy child's value (missing values first, then numbers, then
     * text) and by key where values tie, kept where that value equals equalTo's, then cut to the
     * first or last ones.
     */
    private List<DataSnapshot> children() {
        List<DataSnapshot> children = new ArrayList<>();
        JSONObject node = database.node(path);
        if (node != null) {
            for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject child = node.optJSONObject(key);
                Object value = child == null || orderBy == null ? null : child.opt(orderBy);
                if (equal == null || value instanceof Number && ((Number) value).doubleValue() == equal) {
                    children.add(new DataSnapshot(key, child, value));
                }
            }
        }
        children.sort((a, b) -> {
            int order = compare(a.orderValue, b.orderValue);
            return order != 0 ? order : compare(keyValue(a.key), keyValue(b.key));
        });
        if (first > 0) {
            return children.subList(0, Math.min(first, children.size()));
        }
        if (last > 0) {
            return children.subList(Math.max(0, children.size() - last), children.size());
        }
        return children;
    }

    private static Object keyValue(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return key;
        }
    }

    private static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0 || a == null) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Number ? 1 : 2;
    }
}
