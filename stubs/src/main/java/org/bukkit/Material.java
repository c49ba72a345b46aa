// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit;

public enum Material {
    AIR, DIAMOND_SWORD, IRON_AXE, BOW, STICK
}
