// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final Set<String> defaultPermissions = new HashSet<>();

    /** Registers each @EventHandler method of the listener that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    /**
     * Runs every registered handler whose parameter takes this event, but not one that ignores
     * cancelled events when this one is cancelled.
     */
    public void callEvent(Event event) {
        // Handlers run in registration order; Bukkit sorts them by priority.
        for (Handler handler : handlers) {
            if (event instanceof Cancellable cancellable && cancellable.isCancelled()
                    && handler.method().getAnnotation(EventHandler.class).ignoreCancelled()) {
                continue;
            }
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Bukkit logs a handler's failure and goes on to the next.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    /** The permission nodes that every player has, from plugin.yml's "default: true". */
    public Set<String> getDefaultPermissions() {
        return defaultPermissions;
    }
}
