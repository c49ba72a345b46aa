/*
 * Tracks per-player cooldowns in memory, keyed by the cooldown length stored on an item rather
 * than by the item itself. startCooldown records a start time, and isOnCooldown and
 * getRemainingCooldown compare the clock against start plus length. The listeners check first and
 * start a cooldown only after a hit had some effect. Because the key is the length, two items with
 * the same stored seconds share one cooldown for a player, and nothing is persisted past shutdown.
 */
package com.example.itemeffect.services;

import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.model.CooldownData;
import com.example.itemeffect.storage.PDCStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Service for managing item cooldowns
 */
public class CooldownService {
    
    private final JavaPlugin plugin;
    private final PluginConfig config;
    private final PDCStorage storage;
    // Per player: cooldown length in seconds -> start time in millis
    private final Map<UUID, Map<Integer, Long>> playerCooldowns = new HashMap<>();
    
    public CooldownService(JavaPlugin plugin, PluginConfig config, PDCStorage storage) {
        this.plugin = plugin;
        this.config = config;
        this.storage = storage;
    }
    
    /**
     * Check if a player's item is on cooldown
     */
    public boolean isOnCooldown(Player player, ItemStack item) {
        if (!config.isFeatureEnabled("cooldowns")) {
            return false;
        }
        
        Integer cooldownSeconds = getCooldownSeconds(item);
        // Items without stored cooldown data, or with zero or negative seconds, are never on
        // cooldown.
        if (cooldownSeconds == null || cooldownSeconds <= 0) {
            return false;
        }
        
        UUID playerId = player.getUniqueId();
        long currentTime = System.currentTimeMillis();
        
        if (!playerCooldowns.containsKey(playerId)) {
            return false;
        }
        
        Map<Integer, Long> playerCooldownMap = playerCooldowns.get(playerId);
        if (!playerCooldownMap.containsKey(cooldownSeconds)) {
            return false;
        }
        
        // For example, a 5 second cooldown started at 10000 ms ends at 15000, so it is active
        // through 14999 ms and over from 15000; multiplying by 1000L keeps the sum in long
        // arithmetic.
        long cooldownEnd = playerCooldownMap.get(cooldownSeconds) + (cooldownSeconds * 1000L);
        return currentTime < cooldownEnd;
    }
    
    /**
     * Start a cooldown for a player's item
     */
    public void startCooldown(Player player, ItemStack item) {
        Integer cooldownSeconds = getCooldownSeconds(item);
        if (cooldownSeconds == null || cooldownSeconds <= 0) {
            return;
        }
        
        UUID playerId = player.getUniqueId();
        long currentTime = System.currentTimeMillis();
        
        // A second start for the same length overwrites the earlier time and restarts the
        // cooldown; entries are never removed except by shutdown.
        playerCooldowns.computeIfAbsent(playerId, k -> new HashMap<>())
                      .put(cooldownSeconds, currentTime);
    }
    
    /**
     * Get the remaining cooldown time in seconds
     */
    public int getRemainingCooldown(Player player, ItemStack item) {
        if (!config.isFeatureEnabled("cooldowns")) {
            return 0;
        }
        
        Integer cooldownSeconds = getCooldownSeconds(item);
        if (cooldownSeconds == null || cooldownSeconds <= 0) {
            return 0;
        }
        
        UUID playerId = player.getUniqueId();
        long currentTime = System.currentTimeMillis();
        
        if (!playerCooldowns.containsKey(playerId)) {
            return 0;
        }
        
        Map<Integer, Long> playerCooldownMap = playerCooldowns.get(playerId);
        if (!playerCooldownMap.containsKey(cooldownSeconds)) {
            return 0;
        }
        
        long cooldownEnd = playerCooldownMap.get(cooldownSeconds) + (cooldownSeconds * 1000L);
        // Integer division truncates, so 2500 ms left reports 2 seconds, and anything under 1000
        // ms reports 0 even though isOnCooldown still returns true.
        long remaining = (cooldownEnd - currentTime) / 1000L;
        
        return remaining > 0 ? (int) remaining : 0;
    }
    
    /**
     * Get cooldown seconds from an item
     */
    private Integer getCooldownSeconds(ItemStack item) {
        if (item == null) {
            return null;
        }
        
        if (storage.hasCooldownData(item)) {
            CooldownData cooldownData = storage.getCooldownData(item);
            // Only data stored on the item counts; with none, null comes back and there is no
            // cooldown.
            return cooldownData.getSeconds();
        }
        
        return null;
    }
    
    /**
     * Clear all cooldowns
     */
    public void shutdown() {
        playerCooldowns.clear();
    }
}
