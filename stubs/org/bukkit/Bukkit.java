// Stand-in for the Bukkit API's Bukkit and a server: it enables plugin.yml's plugin and reads console lines.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
    static Bukkit server;
    final User console = new User("CONSOLE", null);
    final Map<UUID, User> players = new HashMap<>();
    final Map<String, User> online = new HashMap<>();
    final List<Listener> listeners = new ArrayList<>();
    JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        server = new Bukkit();
        server.console.op = true;
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        server.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        server.plugin.onEnable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) server.read(line);
    }

    void read(String line) throws Exception {
        String[] words = line.split(" ", 2);
        if (words[0].equals("op")) getOfflinePlayer(words[1]).op = true;
        else if (words[0].equals("login")) {
            User player = getOfflinePlayer(words[1]);
            PlayerLoginEvent event = new PlayerLoginEvent(player);
            for (Listener listener : listeners)
                for (Method method : listener.getClass().getMethods())
                    if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
            if (event.kickMessage != null) player.sendMessage("refused: " + event.kickMessage);
            else {
                online.put(player.name, player);
                player.sendMessage("logged in");
            }
        } else if (words[0].endsWith(":")) {
            User player = online.get(words[0].replace(":", ""));
            if (player != null) dispatch(player, words[1]);
        } else dispatch(console, line);
    }

    void dispatch(User sender, String line) {
        String[] words = line.split(" ");
        Command command = plugin == null ? null : plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command.");
        else if (!command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage(command.usage.replace("<command>", words[0]));
    }

    public static Bukkit getServer() { return server; }
    /**
     * Only the console receives the broadcast here, whereas Bukkit also sends it to every online
     * player.
     */
    public static void broadcastMessage(String message) { server.console.sendMessage(message); }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public Bukkit getPluginManager() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
    public void disablePlugin(JavaPlugin plugin) { this.plugin = null; }
    public Player getPlayer(String name) { return online.get(name); }

    public User getOfflinePlayer(String name) {
        return players.computeIfAbsent(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), id -> new User(name, id));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.getOrDefault(id, new User(null, id));
    }

    // A player, or the console.
    static class User implements Player, ConsoleCommandSender {
        final String name;
        final UUID id;
        boolean op;

        User(String name, UUID id) { this.name = name; this.id = id; }
        public UUID getUniqueId() { return id; }
        public String getName() { return name; }
        public boolean isOp() { return op; }
        /**
         * The permission name is ignored and op status alone decides, unlike Bukkit, which looks
         * the permission up.
         */
        public boolean hasPermission(String name) { return op; }
        public void sendMessage(String message) { System.out.println(name + ": " + message); }
        public void kickPlayer(String message) { server.online.remove(name); sendMessage("kicked: " + message); }
    }
}
