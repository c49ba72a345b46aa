/*
 * Immutable holder for a timed attribute change kept in item storage; AttributeService adds value
 * with ADD_NUMBER and removes it after seconds.
 */
package com.example.itemeffect.model;

import org.bukkit.attribute.Attribute;

/**
 * Model for attribute data
 */
public class AttributeData {
    private final Attribute attribute;
    private final double value;
    private final int seconds;
    
    public AttributeData(Attribute attribute, double value, int seconds) {
        this.attribute = attribute;
        this.value = value;
        this.seconds = seconds;
    }
    
    public Attribute getAttribute() {
        return attribute;
    }
    
    public double getValue() {
        return value;
    }
    
    public int getSeconds() {
        return seconds;
    }
}
