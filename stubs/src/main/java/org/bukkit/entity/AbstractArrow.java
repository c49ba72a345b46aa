// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

/**
 * An arrow, which keeps a copy of the item that fired it.
 */
public class AbstractArrow extends Projectile {
    private final ItemStack weapon;

    public AbstractArrow(Location location, ProjectileSource shooter, ItemStack weapon) {
        super(location, shooter);
        this.weapon = weapon;
    }

    public ItemStack getWeapon() {
        return weapon;
    }
}
