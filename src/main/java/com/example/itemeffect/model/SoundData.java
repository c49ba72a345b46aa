/*
 * Holds a sound with its volume and pitch, fixed at construction and never range-checked, so any
 * float value, NaN included, is kept unchanged.
 */
package com.example.itemeffect.model;

import org.bukkit.Sound;

/**
 * Model for sound data
 */
public class SoundData {
    private final Sound sound;
    private final float volume;
    private final float pitch;
    
    public SoundData(Sound sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }
    
    public Sound getSound() {
        return sound;
    }
    
    public float getVolume() {
        return volume;
    }
    
    public float getPitch() {
        return pitch;
    }
}
