package com.example.itemeffect.config;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the plugin's config.yml: prefix, messages, feature switches and projectile support
 */
public class PluginConfig {

    private final JavaPlugin plugin;
    private FileConfiguration config;

    public PluginConfig(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Writes the default config.yml to the data folder when absent, then reads it.
     */
    public void load() {
        plugin.saveDefaultConfig();
        reload();
    }

    /**
     * Re-reads config.yml into this object, so every holder of it sees the new values.
     */
    public void reload() {
        plugin.reloadConfig();
        // Taken after reloadConfig, so the field holds the re-read values rather than the previous
        // ones.
        this.config = plugin.getConfig();
    }

    public String getPrefix() {
        return config.getString("prefix", "");
    }

    /**
     * Placeholders come in name, value pairs, e.g. ("seconds", "5") fills {seconds}.
     */
    public String getMessage(String key, String... placeholders) {
        // A key absent from messages comes back as the key itself.
        String message = config.getString("messages." + key, key);
        // A trailing name without a value is ignored: ("seconds") alone changes nothing.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            message = message.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        return message;
    }

    public String getPermission(String name) {
        return "itemeffect." + name;
    }

    public boolean isFeatureEnabled(String name) {
        // A switch absent from the file counts as on.
        return config.getBoolean("features." + name, true);
    }

    public boolean isProjectileSupportEnabled() {
        return config.getBoolean("projectile-support", true);
    }
}
