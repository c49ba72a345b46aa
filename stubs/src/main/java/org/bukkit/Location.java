// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit;

public record Location(World world, double x, double y, double z) {

    /**
     * Returns a new location, unlike Bukkit, whose add moves this one.
     */
    public Location add(double dx, double dy, double dz) {
        return new Location(world, x + dx, y + dy, z + dz);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
