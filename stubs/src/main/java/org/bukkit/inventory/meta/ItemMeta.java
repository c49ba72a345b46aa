// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer container = new PersistentDataContainer();

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.container.putAll(container);
        return copy;
    }
}
