/*
 * Adds a timed flat modifier to a hit entity's attribute, using the attribute, amount and seconds
 * stored on the weapon, and schedules its removal on the server scheduler. Each application gets
 * its own random key, so repeated hits stack separate modifiers that each expire on their own.
 * Removal callbacks stay in activeModifiers from scheduling until they run, which lets shutdown
 * undo modifiers whose tasks will no longer fire.
 */
package com.example.itemeffect.services;

import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.model.AttributeData;
import com.example.itemeffect.storage.PDCStorage;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Service for handling temporary attribute modifiers
 */
public class AttributeService {
    
    private final JavaPlugin plugin;
    private final PluginConfig config;
    private final PDCStorage storage;
    private final CooldownService cooldownService;
    /**
     * Tracks the removal of each modifier until its task runs; shutdown runs those still waiting.
     */
    private final ConcurrentHashMap<UUID, Runnable> activeModifiers = new ConcurrentHashMap<>();
    
    public AttributeService(JavaPlugin plugin, PluginConfig config, PDCStorage storage, CooldownService cooldownService) {
        this.plugin = plugin;
        this.config = config;
        this.storage = storage;
        this.cooldownService = cooldownService;
    }
    
    /**
     * Apply temporary attribute modifiers to a target entity
     */
    public boolean applyAttribute(Player attacker, ItemStack weapon, LivingEntity target) {
        if (!config.isFeatureEnabled("attributes")) {
            return false;
        }
        
        if (!storage.hasAttributeData(weapon)) {
            return false;
        }
        
        AttributeData attributeData = storage.getAttributeData(weapon);
        if (attributeData == null || attributeData.getAttribute() == null) {
            return false;
        }
        
        Attribute attribute = attributeData.getAttribute();
        AttributeInstance attributeInstance = target.getAttribute(attribute);
        
        // An entity that lacks this attribute, so that getAttribute returns null, gets nothing,
        // and the hit counts as not applied.
        if (attributeInstance == null) {
            return false;
        }
        
        // Create temporary modifier
        UUID modifierId = UUID.randomUUID();
        // A fresh UUID in the key keeps each modifier distinct, so two hits within the duration
        // leave two modifiers that add value twice.
        NamespacedKey modifierKey = new NamespacedKey(plugin, modifierId.toString());
        AttributeModifier modifier = new AttributeModifier(modifierKey, attributeData.getValue(), 
                                                         AttributeModifier.Operation.ADD_NUMBER);
        
        // Apply the modifier
        attributeInstance.addModifier(modifier);
        
        // Schedule removal
        int durationTicks = attributeData.getSeconds() * 20;
        // Ticks are seconds times 20, so 3 seconds schedules removal 60 ticks later. The removal
        // looks the attribute up again on the target and drops its own map entry, so shutdown will
        // not run it a second time.
        Runnable removal = () -> {
            AttributeInstance currentInstance = target.getAttribute(attribute);
            if (currentInstance != null) {
                currentInstance.removeModifier(modifier);
            }
            activeModifiers.remove(modifierId);
        };
        activeModifiers.put(modifierId, removal);
        plugin.getServer().getScheduler().runTaskLater(plugin, removal, durationTicks);
        
        return true;
    }
    
    /**
     * Set attribute data for an item
     */
    public void setAttribute(ItemStack item, Attribute attribute, double value, int seconds) {
        AttributeData data = new AttributeData(attribute, value, seconds);
        storage.setAttributeData(item, data);
    }
    
    /**
     * Remove tracked active modifiers
     */
    public void shutdown() {
        // Disabling the plugin cancels the removal tasks, so each one still waiting runs now.
        activeModifiers.values().forEach(Runnable::run);
        // ConcurrentHashMap iteration tolerates each callback removing its own entry during
        // forEach, and clear then empties anything left.
        activeModifiers.clear();
    }
}
