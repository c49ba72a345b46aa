// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;

public record AttributeModifier(NamespacedKey key, double amount, Operation operation) {

    public enum Operation {
        ADD_NUMBER
    }
}
