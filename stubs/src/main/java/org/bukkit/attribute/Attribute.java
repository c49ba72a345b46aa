// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.attribute;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Attribute implements Keyed {
    MAX_HEALTH, MOVEMENT_SPEED, ATTACK_DAMAGE, ARMOR, FLYING_SPEED;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase());
    }
}
