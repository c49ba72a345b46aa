// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends LivingEntity implements CommandSender, ProjectileSource {
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final PrintStream out;
    private final Set<String> defaultPermissions;
    private boolean op;

    /**
     * @param defaultPermissions the nodes that plug-ins give every player by default
     */
    public Player(String name, Location location, PrintStream out, Set<String> defaultPermissions) {
        super(location);
        this.name = name;
        this.out = out;
        this.defaultPermissions = defaultPermissions;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An operator has every node; others have those given by default. */
    @Override
    public boolean hasPermission(String node) {
        // Unlike the server, an operator here also holds nodes whose plugin.yml default is false.
        return op || defaultPermissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
