// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A stack hands out copies of its meta, so an edit reaches the stack only when set back.
 */
public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.AIR ? null : new ItemMeta();
    }

    public Material getType() {
        return type;
    }

    /** A copy of the meta, or null for air. */
    public ItemMeta getItemMeta() {
        return meta == null ? null : meta.copy();
    }

    public void setItemMeta(ItemMeta meta) {
        // A null meta throws here, unlike Bukkit, which clears the meta.
        this.meta = meta.copy();
    }

    /** A new stack of the same type, with a copy of the meta. */
    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta == null ? null : meta.copy();
        return copy;
    }
}
