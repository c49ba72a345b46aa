/*
 * Sends chat messages to a command sender with the configured prefix in front, converting
 * ampersand color codes in both prefix and text into Adventure components. sendMessage first
 * resolves a config message key with placeholders, then hands the text to send.
 */
package com.example.itemeffect.utils;

import com.example.itemeffect.config.PluginConfig;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;

public final class MessageUtils {

    /**
     * Uses '&' as the code character, so text like "&a" becomes a colored component.
     */
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();

    private MessageUtils() {
    }

    public static void send(CommandSender sender, PluginConfig config, String message) {
        Component prefix = LEGACY.deserialize(config.getPrefix());
        Component body = LEGACY.deserialize(message);
        sender.sendMessage(prefix.append(body));
    }

    public static void sendMessage(CommandSender sender, PluginConfig config, String key, String... placeholders) {
        String message = config.getMessage(key, placeholders);
        send(sender, config, message);
    }

    public static Component deserialize(String text) {
        return LEGACY.deserialize(text);
    }
}
