/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): one child as a query
 * delivered it.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

public class DataSnapshot {

    final String key;
    final Object orderValue;
    private final JSONObject value;

    DataSnapshot(String key, JSONObject value, Object orderValue) {
        this.key = key;
        this.value = value;
        this.orderValue = orderValue;
    }

    /**
     * A new instance through the class's no-argument constructor, with each stored property set
     * on the field of the same name.
     */
    public <T> T getValue(Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Iterator<String> names = value.keys(); names.hasNext(); ) {
                String name = names.next();
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(object, field.getType() == int.class ? value.getInt(name) : value.get(name));
            }
            return object;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
