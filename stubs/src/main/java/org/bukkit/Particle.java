// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit;

public enum Particle implements Keyed {
    FLAME, HEART, CRIT, SMOKE;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase());
    }
}
