/*
 * Plays the sound, volume and pitch stored on a weapon at the location of the entity it hit, once
 * the sounds feature is enabled and the weapon has sound data. setSound stores that data on an
 * item.
 */
package com.example.itemeffect.services;

import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.model.SoundData;
import com.example.itemeffect.storage.PDCStorage;

import org.bukkit.Sound;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Service for handling sound effects
 */
public class SoundService {
    
    private final JavaPlugin plugin;
    private final PluginConfig config;
    private final PDCStorage storage;
    private final CooldownService cooldownService;
    
    public SoundService(JavaPlugin plugin, PluginConfig config, PDCStorage storage, CooldownService cooldownService) {
        this.plugin = plugin;
        this.config = config;
        this.storage = storage;
        this.cooldownService = cooldownService;
    }
    
    /**
     * Play a sound at a target entity's location
     */
    public boolean playSound(Player attacker, ItemStack weapon, LivingEntity target) {
        if (!config.isFeatureEnabled("sounds")) {
            return false;
        }
        
        if (!storage.hasSoundData(weapon)) {
            return false;
        }
        
        SoundData soundData = storage.getSoundData(weapon);
        if (soundData == null) {
            return false;
        }
        
        // Play sound at target's location
        target.getWorld().playSound(target.getLocation(), soundData.getSound(), soundData.getVolume(), soundData.getPitch());
        
        // Playing through the world rather than to the attacker lets nearby players hear it too,
        // and this true result makes the sound alone enough to start the weapon's cooldown.
        return true;
    }
    
    /**
     * Set sound data for an item
     */
    public void setSound(ItemStack item, Sound sound, float volume, float pitch) {
        // Volume and pitch are stored as given, with no range check here.
        SoundData data = new SoundData(sound, volume, pitch);
        storage.setSoundData(item, data);
    }
}
