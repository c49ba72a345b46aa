// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the server's tick clock, 20 ticks a second.
 */
public class BukkitScheduler {
    private record Task(Plugin plugin, long dueTick, long order, Runnable task) {
    }

    private final PriorityQueue<Task> tasks = new PriorityQueue<>(
            Comparator.comparingLong(Task::dueTick).thenComparingLong(Task::order));
    private long currentTick;
    private long scheduled;

    public void runTaskLater(Plugin plugin, Runnable task, long delayTicks) {
        // A null plugin is accepted here; Bukkit throws.
        tasks.add(new Task(plugin, currentTick + delayTicks, scheduled++, task));
    }

    /** Drops the plug-in's tasks that have not run yet, as when it is disabled. */
    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin() == plugin);
    }

    /** Moves the clock on by this many ticks, running each task as it falls due. */
    public void advance(long ticks) {
        long end = currentTick + ticks;
        while (!tasks.isEmpty() && tasks.peek().dueTick() <= end) {
            Task next = tasks.poll();
            currentTick = next.dueTick();
            next.task().run();
        }
        currentTick = end;
    }
}
