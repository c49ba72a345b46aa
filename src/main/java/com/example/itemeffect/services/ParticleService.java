/*
 * Spawns the particle type and count stored on a weapon at the entity it hit, once the particles
 * feature is enabled and the weapon has particle data. setParticle stores that data on an item.
 */
package com.example.itemeffect.services;

import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.model.ParticleData;
import com.example.itemeffect.storage.PDCStorage;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Service for handling particle effects
 */
public class ParticleService {
    
    private final JavaPlugin plugin;
    private final PluginConfig config;
    private final PDCStorage storage;
    private final CooldownService cooldownService;
    
    public ParticleService(JavaPlugin plugin, PluginConfig config, PDCStorage storage, CooldownService cooldownService) {
        this.plugin = plugin;
        this.config = config;
        this.storage = storage;
        this.cooldownService = cooldownService;
    }
    
    /**
     * Spawn particles at a target entity's location
     */
    public boolean spawnParticles(Player attacker, ItemStack weapon, LivingEntity target) {
        if (!config.isFeatureEnabled("particles")) {
            return false;
        }
        
        if (!storage.hasParticleData(weapon)) {
            return false;
        }
        
        ParticleData particleData = storage.getParticleData(weapon);
        if (particleData == null) {
            return false;
        }
        
        // Spawn particles at target's location
        target.getWorld().spawnParticle(particleData.getParticle(), target.getLocation().add(0, 1, 0), particleData.getCount());
        
        // The particles appear one block above the target's feet. True is returned whenever data
        // was found, with no check on the particle or count, and that result lets the listener
        // start a cooldown.
        return true;
    }
    
    /**
     * Set particle data for an item
     */
    public void setParticle(ItemStack item, Particle particle, int count) {
        // The data goes straight to storage, and nothing here checks the particle or the count.
        ParticleData data = new ParticleData(particle, count);
        storage.setParticleData(item, data);
    }
}
