/*
 * Holds a particle type and a count, fixed at construction; nothing is checked, so a zero or
 * negative count is kept as given.
 */
package com.example.itemeffect.model;

import org.bukkit.Particle;

/**
 * Model for particle data
 */
public class ParticleData {
    private final Particle particle;
    private final int count;
    
    public ParticleData(Particle particle, int count) {
        this.particle = particle;
        this.count = count;
    }
    
    public Particle getParticle() {
        return particle;
    }
    
    public int getCount() {
        return count;
    }
}
