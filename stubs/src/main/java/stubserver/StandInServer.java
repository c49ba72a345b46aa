// Stand-in for the Minecraft (Paper) server, written from this plug-in's calls: it loads plug-ins,
// and a console plays one player beside one zombie, printing all that happens as plain text.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.potion.PotionEffect;

/**
 * Reads console lines: "/cmd args" (Steve runs it), "console /cmd args", "tab /cmd partial", "op",
 * "deop", "hold MATERIAL", "protect on|off", "hit", "shoot [SECONDS]", "wait SECONDS", "status" and
 * "stop".
 */
public class StandInServer {
    public final Server server = new Server();
    public final World world;
    public final Player steve;
    public final LivingEntity zombie;
    private final CommandSender console;
    private final PrintStream out;
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    /** While true, the host cancels each hit and damage on the zombie, as a protection would. */
    private boolean zombieProtected;

    /**
     * @param root the server's folder, whose plugins/ holds each plug-in's data folder
     */
    public StandInServer(File root, PrintStream out) {
        this.out = out;
        this.pluginsFolder = new File(root, "plugins");
        world = new World("world", out);
        steve = new Player("Steve", new Location(world, 0, 64, 0), out,
                server.getPluginManager().getDefaultPermissions());
        // A player joining Paper is an operator only when listed as one; here Steve starts as an
        // operator, and the op and deop lines switch it.
        steve.setOp(true);
        zombie = new LivingEntity(new Location(world, 2, 64, 0));
        zombie.registerAttribute(Attribute.MAX_HEALTH, 20);
        zombie.registerAttribute(Attribute.MOVEMENT_SPEED, 0.23);
        zombie.registerAttribute(Attribute.ATTACK_DAMAGE, 3);
        zombie.registerAttribute(Attribute.ARMOR, 2);
        console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println("[console] " + message);
            }

            @Override
            public boolean hasPermission(String name) {
                return true;
            }

            @Override
            public String getName() {
                return "console";
            }
        };
    }

    /** Loads and enables the plug-in in this jar, or folder of classes. */
    public void load(File file) throws Exception {
        JavaPlugin plugin = JavaPluginLoader.load(server, file, pluginsFolder);
        // Paper calls onLoad on every plug-in before enabling any; here there is no onLoad, and
        // each plug-in is enabled as soon as it is loaded.
        plugin.onEnable();
        plugins.add(plugin);
        out.println("[server] enabled " + plugin.getName());
    }

    public void handle(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        if (line.startsWith("/")) {
            dispatch(steve, line.substring(1));
        } else if (line.startsWith("console /")) {
            dispatch(console, line.substring("console /".length()));
        } else if (line.startsWith("tab /")) {
            String[] parts = line.substring("tab /".length()).split(" ", -1);
            PluginCommand command = findCommand(parts[0]);
            List<String> options = command == null ? List.of()
                    : command.tabComplete(steve, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            out.println("[tab] " + String.join(" ", options));
        } else {
            switch (words[0]) {
                case "" -> { }
                case "op", "deop" -> {
                    steve.setOp(words[0].equals("op"));
                    out.println("[server] Steve is " + (words[0].equals("op") ? "" : "no longer ") + "an operator");
                }
                case "hold" -> steve.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[1].toUpperCase())));
                case "protect" -> {
                    zombieProtected = words[1].equals("on");
                    out.println("[server] hits on the zombie are " + (zombieProtected ? "cancelled" : "allowed"));
                }
                case "hit" -> damage(steve, DamageCause.ENTITY_ATTACK);
                case "shoot" -> {
                    // The arrow keeps a copy of the held item, and hits after the seconds given.
                    AbstractArrow arrow = new AbstractArrow(zombie.getLocation(), steve,
                            steve.getInventory().getItemInMainHand().clone());
                    Runnable land = () -> {
                        ProjectileHitEvent hit = new ProjectileHitEvent(arrow, zombie);
                        hit.setCancelled(zombieProtected);
                        server.getPluginManager().callEvent(hit);
                        // This damage event fires even after a cancelled hit event; on Paper a
                        // cancelled projectile hit deals no damage.
                        damage(arrow, DamageCause.PROJECTILE);
                    };
                    if (words.length > 1) {
                        server.getScheduler().runTaskLater(null, land, Math.round(Double.parseDouble(words[1]) * 20));
                    } else {
                        land.run();
                    }
                }
                case "wait" -> {
                    double seconds = Double.parseDouble(words[1]);
                    Thread.sleep(Math.round(seconds * 1000));
                    // Scheduled tasks run only here, all at once after the sleep, unlike a server
                    // whose clock ticks on its own.
                    server.getScheduler().advance(Math.round(seconds * 20));
                }
                case "status" -> {
                    for (PotionEffect effect : zombie.getActivePotionEffects()) {
                        out.println("[status] zombie effect " + effect.type().getKey().getKey()
                                + " " + effect.duration() + " ticks");
                    }
                    for (Attribute attribute : Attribute.values()) {
                        if (zombie.getAttribute(attribute) != null) {
                            out.println("[status] zombie " + attribute.getKey().getKey() + " "
                                    + zombie.getAttribute(attribute).getValue());
                        }
                    }
                }
                default -> out.println("[server] unknown line: " + line);
            }
        }
    }

    /** Disables every plug-in, and cancels its tasks. */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            server.getScheduler().cancelTasks(plugin);
            out.println("[server] disabled " + plugin.getName());
        }
        plugins.clear();
    }

    private void damage(Entity damager, DamageCause cause) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, zombie, cause);
        // On Paper the event reaches handlers uncancelled and a protecting plug-in cancels it;
        // here the host cancels it first, so handlers marked ignoreCancelled never see it.
        event.setCancelled(zombieProtected);
        server.getPluginManager().callEvent(event);
    }

    private void dispatch(CommandSender sender, String text) {
        String[] parts = text.split(" ", -1);
        PluginCommand command = findCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + parts[0]);
            return;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getCommand(label) != null) {
                return plugin.getCommand(label);
            }
        }
        return null;
    }

    /**
     * Loads the plug-in jars named as arguments, with plugins/ in the working folder, then reads
     * console lines from standard input until "stop" or its end.
     */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File("."), out);
        for (String arg : args) {
            server.load(new File(arg));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                out.println("[server] error: " + e);
            }
        }
        server.stop();
    }
}
