/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the
 * in-memory tree.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null, 0, 0);
    }

    /**
     * Stores the object's properties, read through its getters as the real client reads them, at
     * this path, replacing what was there.
     */
    public void setValue(Object value) {
        try {
            JSONObject fields = new JSONObject();
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && name.length() > 3 && method.getParameterCount() == 0
                        && method.getDeclaringClass() != Object.class) {
                    fields.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), method.invoke(value));
                }
            }
            database.put(path, fields);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
