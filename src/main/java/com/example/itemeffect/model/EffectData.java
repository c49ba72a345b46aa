/*
 * Immutable holder for a potion effect type and its length in seconds; EffectService turns seconds
 * into ticks at 20 per second.
 */
package com.example.itemeffect.model;

import org.bukkit.potion.PotionEffectType;

/**
 * Model for effect data
 */
public class EffectData {
    private final PotionEffectType effect;
    private final int seconds;
    
    public EffectData(PotionEffectType effect, int seconds) {
        this.effect = effect;
        this.seconds = seconds;
    }
    
    public PotionEffectType getEffect() {
        return effect;
    }
    
    public int getSeconds() {
        return seconds;
    }
}
