package com.example.itemeffect.listeners;

import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.services.AttributeService;
import com.example.itemeffect.services.CooldownService;
import com.example.itemeffect.services.EffectService;
import com.example.itemeffect.services.ParticleService;
import com.example.itemeffect.services.SoundService;

import org.bukkit.Material;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles ProjectileHitEvent to apply configured item effects for ranged attacks
 */
public class ProjectileHitListener implements Listener {
    
    private final EffectService effectService;
    private final AttributeService attributeService;
    private final SoundService soundService;
    private final ParticleService particleService;
    private final CooldownService cooldownService;
    private final PluginConfig config;
    
    public ProjectileHitListener(EffectService effectService, AttributeService attributeService,
                               SoundService soundService, ParticleService particleService,
                               CooldownService cooldownService, PluginConfig config) {
        this.effectService = effectService;
        this.attributeService = attributeService;
        this.soundService = soundService;
        this.particleService = particleService;
        this.cooldownService = cooldownService;
        this.config = config;
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        // Projectiles that hit a block report no entity and are ignored.
        if (event.getHitEntity() == null) {
            return;
        }
        
        // Check if the hit entity is a living entity
        if (!(event.getHitEntity() instanceof LivingEntity victim)) {
            return;
        }
        
        // Get the projectile shooter
        if (event.getEntity().getShooter() instanceof Player shooter) {
            // An arrow carries the bow that fired it, even if the shooter has switched items since;
            // other projectiles use the main-hand item, and dispenser or mob shooters fail the
            // Player check.
            ItemStack weapon = event.getEntity() instanceof AbstractArrow arrow ? arrow.getWeapon()
                    : shooter.getInventory().getItemInMainHand();
            
            if (weapon == null || weapon.getType() == Material.AIR) {
                return;
            }
            
            // Check cooldown
            if (cooldownService.isOnCooldown(shooter, weapon)) {
                return;
            }
            
            // Apply effects
            boolean effectApplied = applyEffects(shooter, weapon, victim);
            
            // As in melee, the cooldown starts only if some effect actually ran.
            if (effectApplied) {
                // Start cooldown for the weapon
                cooldownService.startCooldown(shooter, weapon);
            }
        }
    }
    
    /**
     * All four services run in turn, and any single success makes the result true.
     */
    private boolean applyEffects(Player shooter, ItemStack weapon, LivingEntity victim) {
        boolean anyApplied = false;
        
        // Apply potion effect
        if (effectService.applyEffect(shooter, weapon, victim)) {
            anyApplied = true;
        }
        
        // Apply temporary attribute
        if (attributeService.applyAttribute(shooter, weapon, victim)) {
            anyApplied = true;
        }
        
        // Play sound at target
        if (soundService.playSound(shooter, weapon, victim)) {
            anyApplied = true;
        }
        
        // Spawn particles at target
        if (particleService.spawnParticles(shooter, weapon, victim)) {
            anyApplied = true;
        }
        
        return anyApplied;
    }
}
