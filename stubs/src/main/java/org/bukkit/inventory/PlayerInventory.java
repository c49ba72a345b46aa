// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR);

    /** The held stack; an empty hand holds air. */
    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        // Null is stored as given; Bukkit stores air instead.
        this.mainHand = item;
    }
}
