// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.attribute.Attribute;
import org.bukkit.potion.PotionEffectType;

/**
 * Each registry holds the entries of its type, found by key; iteration keeps their declared order.
 */
public final class Registry<T extends Keyed> implements Iterable<T> {
    public static final Registry<PotionEffectType> EFFECT = new Registry<>(PotionEffectType.values());
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Attribute.values());
    public static final Registry<Sound> SOUNDS = new Registry<>(Sound.values());
    public static final Registry<Particle> PARTICLE_TYPE = new Registry<>(Particle.values());

    private final Map<NamespacedKey, T> entries = new LinkedHashMap<>();

    private Registry(T[] values) {
        for (T value : values) {
            entries.put(value.getKey(), value);
        }
    }

    /** The entry under this key, or null when there is none. */
    public T get(NamespacedKey key) {
        return entries.get(key);
    }

    /**
     * The entry named by this text, lowercased, with or without its namespace ("minecraft" when
     * none); null when there is none or the text is no valid key.
     */
    public T match(String input) {
        // Unlike Bukkit, runs of whitespace are not turned into underscores first.
        String text = input.toLowerCase(Locale.ROOT);
        int colon = text.indexOf(':');
        try {
            return get(colon < 0 ? NamespacedKey.minecraft(text)
                    : new NamespacedKey(text.substring(0, colon), text.substring(colon + 1)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
