// Stand-in for the Bukkit API's JavaPlugin; its config is kept in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    final File file = new File("plugins/" + description.get("name"), "config.yml");
    final Map<String, Command> commands = new HashMap<>();
    FileConfiguration config;

    public void onEnable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public FileConfiguration getConfig() {
        if (config == null) try {
            config = new FileConfiguration();
            config.putAll(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
            // Defaults and file values are merged into one map, so saveConfig also writes the
            // defaults, unlike Bukkit, which keeps defaults separate and does not save them.
            if (file.exists()) config.putAll(new Yaml().load(new FileReader(file)));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return config;
    }

    public void saveConfig() { write(new ByteArrayInputStream(new Yaml().dump(config).getBytes())); }
    public void saveDefaultConfig() { if (!file.exists()) write(getClass().getResourceAsStream("/config.yml")); }

    void write(InputStream data) {
        try {
            file.getParentFile().mkdirs();
            Files.copy(data, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public Command getCommand(String name) {
        Map<String, Map<String, String>> declared = (Map) description.get("commands");
        return declared.containsKey(name) ? commands.computeIfAbsent(name, n -> new Command(n, declared.get(n).get("usage"))) : null;
    }
}
