/*
 * Runs a player's melee-hit weapon through four effect services and then starts the weapon's
 * cooldown. The handler first rejects an empty hand, a cause other than a melee hit, or an active
 * cooldown. applyEffects then asks the effect, attribute, sound and particle services in turn, and
 * the cooldown starts only if at least one of them reports success.
 */
package com.example.itemeffect.listeners;

import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.services.AttributeService;
import com.example.itemeffect.services.CooldownService;
import com.example.itemeffect.services.EffectService;
import com.example.itemeffect.services.ParticleService;
import com.example.itemeffect.services.SoundService;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles EntityDamageByEntityEvent to apply configured item effects
 */
public class EntityDamageListener implements Listener {
    
    private final EffectService effectService;
    private final AttributeService attributeService;
    private final SoundService soundService;
    private final ParticleService particleService;
    private final CooldownService cooldownService;
    private final PluginConfig config;
    
    public EntityDamageListener(EffectService effectService, AttributeService attributeService, 
                              SoundService soundService, ParticleService particleService,
                              CooldownService cooldownService, PluginConfig config) {
        this.effectService = effectService;
        this.attributeService = attributeService;
        this.soundService = soundService;
        this.particleService = particleService;
        this.cooldownService = cooldownService;
        this.config = config;
    }
    
    /**
     * Because ignoreCancelled is set, a hit cancelled by an earlier listener triggers no effect
     * and no cooldown.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        // Only handle attacks by players
        if (event.getDamager() instanceof Player attacker) {
            // The main-hand item at the moment of the hit is the weapon, so an off-hand item never
            // triggers anything here.
            ItemStack weapon = attacker.getInventory().getItemInMainHand();
            
            if (weapon == null || weapon.getType() == Material.AIR) {
                return;
            }
            
            // Check if this is a melee attack
            if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
                // Other causes, such as sweep or projectile damage, are skipped.
                return;
            }
            
            // Check cooldown
            if (cooldownService.isOnCooldown(attacker, weapon)) {
                // The event is left untouched, so the hit lands as usual but none of the four
                // services runs.
                return;
            }
            
            // Apply effects to the victim if it's a living entity
            if (event.getEntity() instanceof LivingEntity victim) {
                boolean effectApplied = applyEffects(attacker, weapon, victim);
                
                // A weapon with no stored data, or with every feature disabled, never starts a
                // cooldown here.
                if (effectApplied) {
                    // Start cooldown for the weapon
                    cooldownService.startCooldown(attacker, weapon);
                }
            }
        }
    }
    
    /**
     * Each service is called whatever the earlier ones returned. For example, a weapon with only
     * sound data plays its sound while the other three return false, and the method still returns
     * true.
     */
    private boolean applyEffects(Player attacker, ItemStack weapon, LivingEntity victim) {
        boolean anyApplied = false;
        
        // Apply potion effect
        if (effectService.applyEffect(attacker, weapon, victim)) {
            anyApplied = true;
        }
        
        // Apply temporary attribute
        if (attributeService.applyAttribute(attacker, weapon, victim)) {
            anyApplied = true;
        }
        
        // Play sound at target
        if (soundService.playSound(attacker, weapon, victim)) {
            anyApplied = true;
        }
        
        // Spawn particles at target
        if (particleService.spawnParticles(attacker, weapon, victim)) {
            anyApplied = true;
        }
        
        return anyApplied;
    }
}
