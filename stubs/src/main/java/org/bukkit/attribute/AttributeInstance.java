// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.attribute;

import java.util.ArrayList;
import java.util.List;

/**
 * An entity's value of one attribute: its base value plus every ADD_NUMBER modifier on it.
 */
public class AttributeInstance {
    private final double baseValue;
    private final List<AttributeModifier> modifiers = new ArrayList<>();

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getValue() {
        return baseValue + modifiers.stream().mapToDouble(AttributeModifier::amount).sum();
    }

    public void addModifier(AttributeModifier modifier) {
        // Unlike the server, a repeated key is not refused.
        modifiers.add(modifier);
    }

    public void removeModifier(AttributeModifier modifier) {
        modifiers.remove(modifier);
    }
}
