// Stand-in for the Bukkit API's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.*;

/**
 * Paths are flat map keys here, so a dotted path is not resolved into nested sections as Bukkit
 * does.
 */
public class FileConfiguration extends LinkedHashMap<String, Object> {
    public String getString(String path) { return (String) get(path); }
    public int getInt(String path) { return get(path) instanceof Integer i ? i : 0; }
    public void set(String path, Object value) { put(path, value); }

    public List<String> getStringList(String path) { return new ArrayList<>((List<String>) getOrDefault(path, List.of())); }
}
