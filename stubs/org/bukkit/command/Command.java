// Stand-in for the Bukkit API's Command.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {
    final String name;
    public final String usage;
    public JavaPlugin executor;

    public Command(String name, String usage) { this.name = name; this.usage = usage; }
    public String getName() { return name; }
    /**
     * Accepts only a JavaPlugin, whereas Bukkit's setExecutor takes any CommandExecutor.
     */
    public void setExecutor(JavaPlugin executor) { this.executor = executor; }
}
