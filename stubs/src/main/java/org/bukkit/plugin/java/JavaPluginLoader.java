// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads a plug-in the way a server loads a jar of its plugins/ folder: reads the jar's plugin.yml,
 * creates its main class, and gives it its commands, permissions and data folder.
 */
public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    /**
     * @param file the plug-in jar, or a folder of its classes and resources
     * @param pluginsFolder the folder that holds each plug-in's data folder
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, File file, File pluginsFolder)
            throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()},
                JavaPluginLoader.class.getClassLoader());
        URL descriptor = loader.findResource("plugin.yml");
        if (descriptor == null) {
            throw new IOException(file + " holds no plugin.yml");
        }
        Map<String, Object> description;
        try (InputStream in = descriptor.openStream()) {
            description = new Yaml().load(in);
        }

        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) description.get("name");
        plugin.dataFolder = new File(pluginsFolder, plugin.name);
        plugin.classLoader = loader;

        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        for (String command : commands.keySet()) {
            plugin.commands.put(command.toLowerCase(), new PluginCommand(command));
        }
        Map<String, Map<String, Object>> permissions =
                (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((node, settings) -> {
            // Only a default of true is kept; Bukkit also applies op and not op.
            if (Boolean.TRUE.equals(settings.get("default"))) {
                server.getPluginManager().getDefaultPermissions().add(node);
            }
        });
        return plugin;
    }
}
