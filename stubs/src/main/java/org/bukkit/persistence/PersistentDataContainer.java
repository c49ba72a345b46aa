// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new HashMap<>();

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        // The type is ignored and null is stored; Bukkit rejects a null value.
        values.put(key, value);
    }

    /** The value under the key, or null; a value stored as another type is refused. */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        Object value = values.get(key);
        if (value != null && !type.type().isInstance(value)) {
            throw new IllegalArgumentException(key + " holds no " + type.type().getSimpleName());
        }
        return type.type().cast(value);
    }

    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    public void putAll(PersistentDataContainer other) {
        values.putAll(other.values);
    }
}
