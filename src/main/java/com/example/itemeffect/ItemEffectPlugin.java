package com.example.itemeffect;

import com.example.itemeffect.commands.MainCommand;
import com.example.itemeffect.config.PluginConfig;
import com.example.itemeffect.listeners.EntityDamageListener;
import com.example.itemeffect.listeners.ProjectileHitListener;
import com.example.itemeffect.services.AttributeService;
import com.example.itemeffect.services.CooldownService;
import com.example.itemeffect.services.EffectService;
import com.example.itemeffect.services.ParticleService;
import com.example.itemeffect.services.SoundService;
import com.example.itemeffect.storage.PDCStorage;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for ItemEffect
 * Handles initialization, command registration, and event listener setup
 */
public class ItemEffectPlugin extends JavaPlugin {

    private PluginConfig config;
    private EffectService effectService;
    private CooldownService cooldownService;
    private ParticleService particleService;
    private AttributeService attributeService;
    private SoundService soundService;
    private PDCStorage storage;

    @Override
    public void onEnable() {
        // Initialize configuration
        this.config = new PluginConfig(this);
        // Configuration is loaded before any service is built, since every service and listener
        // below receives this config and may read it during construction.
        config.load();

        // Initialize storage
        this.storage = new PDCStorage();

        // Initialize services
        this.cooldownService = new CooldownService(this, config, storage);
        // The cooldown service is created first because the effect, attribute, sound and particle
        // services all take it as a constructor argument.
        this.effectService = new EffectService(this, config, storage, cooldownService);
        this.attributeService = new AttributeService(this, config, storage, cooldownService);
        this.soundService = new SoundService(this, config, storage, cooldownService);
        this.particleService = new ParticleService(this, config, storage, cooldownService);

        // Register commands
        MainCommand mainCommand = new MainCommand(this, effectService, attributeService,
                                                   cooldownService, soundService, particleService,
                                                   storage, config);
        // getCommand returns null when "ief" is not declared in the plugin descriptor, so a
        // missing declaration fails enable with a NullPointerException here.
        getCommand("ief").setExecutor(mainCommand);
        getCommand("ief").setTabCompleter(mainCommand);

        // Register event listeners
        getServer().getPluginManager().registerEvents(
                new EntityDamageListener(effectService, attributeService, soundService,
                                       particleService, cooldownService, config), this);

        // The projectile listener is registered only at enable time, so toggling this setting
        // takes effect after a restart or re-enable, not after /ief reload.
        if (config.isProjectileSupportEnabled()) {
            getServer().getPluginManager().registerEvents(
                    new ProjectileHitListener(effectService, attributeService, soundService,
                                            particleService, cooldownService, config), this);
        }
    }

    /**
     * Assumes onEnable reached the attribute service construction; if enable failed earlier these
     * fields are still null.
     */
    @Override
    public void onDisable() {
        // Shut down the cooldown service
        cooldownService.shutdown();
        // Remove the attribute modifiers whose removal tasks the disable cancels
        attributeService.shutdown();
    }

    /**
     * Get the plugin configuration
     * @return plugin configuration
     */
    public PluginConfig getConfigManager() {
        // Named getConfigManager because JavaPlugin already defines getConfig for the Bukkit file
        // configuration.
        return config;
    }
}
