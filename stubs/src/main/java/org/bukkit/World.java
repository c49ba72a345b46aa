// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit;

import java.io.PrintStream;

/**
 * Plays sounds and spawns particles by printing what a player near them would see and hear.
 */
public class World {
    private final String name;
    private final PrintStream out;

    public World(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("[" + name + "] sound " + sound.getKey().getKey() + " at " + location
                + " volume " + volume + " pitch " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        out.println("[" + name + "] particle " + particle.getKey().getKey() + " x" + count + " at " + location);
    }
}
