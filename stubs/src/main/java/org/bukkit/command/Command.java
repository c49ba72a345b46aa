// Stand-in for the Minecraft (Paper) server API, written from this plug-in's calls.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
