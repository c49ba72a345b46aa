// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier,
                           boolean ambient, boolean particles, boolean icon) {
}
