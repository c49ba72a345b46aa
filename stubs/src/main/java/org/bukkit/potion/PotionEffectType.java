// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.potion;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum PotionEffectType implements Keyed {
    SPEED, SLOWNESS, HASTE, STRENGTH, REGENERATION, POISON, WEAKNESS, GLOWING;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase());
    }
}
