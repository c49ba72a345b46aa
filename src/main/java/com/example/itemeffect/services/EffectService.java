/*
 * Applies a potion effect stored on a weapon to the entity it hit, after checking that the effects
 * feature is enabled and that the weapon carries effect data. setEffect writes that data onto an
 * item for later hits.
 */
package com.example.itemeffect.services;

import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.model.EffectData;
import com.example.itemeffect.storage.PDCStorage;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Service for handling potion effects
 */
public class EffectService {
    
    private final JavaPlugin plugin;
    private final PluginConfig config;
    private final PDCStorage storage;
    private final CooldownService cooldownService;
    
    public EffectService(JavaPlugin plugin, PluginConfig config, PDCStorage storage, CooldownService cooldownService) {
        this.plugin = plugin;
        this.config = config;
        this.storage = storage;
        this.cooldownService = cooldownService;
    }
    
    /**
     * Apply a potion effect to a target entity
     */
    public boolean applyEffect(Player attacker, ItemStack weapon, LivingEntity target) {
        if (!config.isFeatureEnabled("effects")) {
            return false;
        }
        
        if (!storage.hasEffectData(weapon)) {
            return false;
        }
        
        EffectData effectData = storage.getEffectData(weapon);
        if (effectData == null || effectData.getEffect() == null) {
            return false;
        }
        
        // Apply the effect
        PotionEffectType effectType = effectData.getEffect();
        // Seconds become ticks at 20 per second, so 10 seconds gives 200 ticks.
        int durationTicks = effectData.getSeconds() * 20;
        
        // Amplifier 0 is level I, and the three flags mean not ambient, with visible particles and
        // with an icon.
        PotionEffect effect = new PotionEffect(effectType, durationTicks, 0, false, true, true);
        target.addPotionEffect(effect);
        
        // The result of addPotionEffect is ignored, so true comes back whenever data was found,
        // and the listener then starts the cooldown.
        return true;
    }
    
    /**
     * Set an effect for an item
     */
    public void setEffect(ItemStack item, PotionEffectType effect, int seconds) {
        EffectData data = new EffectData(effect, seconds);
        storage.setEffectData(item, data);
    }
}
