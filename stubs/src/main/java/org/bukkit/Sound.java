// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit;

public enum Sound implements Keyed {
    ENTITY_PLAYER_LEVELUP, ENTITY_ARROW_HIT, ENTITY_ZOMBIE_HURT, BLOCK_ANVIL_LAND;

    /** These keys have no underscore of their own, so each underscore of the name is a dot. */
    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase().replace('_', '.'));
    }
}
