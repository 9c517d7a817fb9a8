/*
 * Stand-in for the Firebase Realtime Database client and its server, which can't be had here: the
 * whole tree lives in memory in this process, read at first use from database.json beside this file.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private final JSONObject root;
    private boolean used;
    /** The queries that listeners have been added to. */
    final Set<Query> queries = ConcurrentHashMap.newKeySet();

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
                instance = new FirebaseDatabase(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /**
     * Accepted only before the first reference is taken, as the real client does.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        if (used) {
            throw new IllegalStateException("setPersistenceEnabled must be called before any other use of FirebaseDatabase");
        }
    }

    public synchronized DatabaseReference getReference(String path) {
        used = true;
        return new DatabaseReference(this, path);
    }

    /**
     * The node at path, or null where nothing is stored.
     */
    synchronized JSONObject node(String path) {
        JSONObject node = root;
        for (String key : path.split("/")) {
            node = node == null ? null : node.optJSONObject(key);
        }
        return node;
    }

    synchronized void put(String path, JSONObject value) throws JSONException {
        JSONObject node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (node.optJSONObject(keys[i]) == null) {
                node.put(keys[i], new JSONObject());
            }
            node = node.getJSONObject(keys[i]);
        }
        node.put(keys[keys.length - 1], value);
    }
}
