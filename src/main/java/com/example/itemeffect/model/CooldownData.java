/*
 * Immutable holder for an item's cooldown length in seconds, read by CooldownService.
 */
package com.example.itemeffect.model;

/**
 * Model for cooldown data
 */
public class CooldownData {
    private final int seconds;
    
    public CooldownData(int seconds) {
        this.seconds = seconds;
    }
    
    public int getSeconds() {
        return seconds;
    }
}
