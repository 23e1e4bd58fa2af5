/*
 * Keeps a list of barred player UUIDs in the plugin config under "Blacklisted" and refuses login
 * to any player whose UUID is on it. Holders of blacklist.use add, remove and list entries through
 * /blacklist. The command handler and the login listener read the same in-memory config object, so
 * an entry written by "add" is seen by the next login check without a reload. Each write reads the
 * list, changes it, sets it back and saves the file.
 */
package me.quavano.blacklist;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin main class is also its own command executor and event listener, and both are
 * registered on itself in onEnable.
 */
public class Blacklist extends JavaPlugin implements Listener {

    ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
    FileConfiguration config = this.getConfig();
    /**
     * Field initializers run when the plugin object is built, so these strings are fixed from the
     * config as loaded then, with '&' codes turned into colour codes.
     */
    String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));
    String server = ChatColor.translateAlternateColorCodes('&', config.getString("ServerName"));
    String newline = "\n";
    /**
     * The %servername%, %newline% and %prefix% placeholders are replaced first, and the whole text
     * is colour-translated after that, so '&' codes written in the message itself also work. The
     * same text is the kick reason on "add" and the login refusal reason.
     */
    String blacklistmsg = ChatColor.translateAlternateColorCodes('&', config.getString("BlacklistMessage").replace("%servername%", server).replaceAll("%newline%", newline).replaceAll("%prefix%", prefix));

    @Override
    public void onEnable(){
        // Only config version 2 is accepted. Any other value disables the plugin, so neither the
        // command nor the listener gets registered.
        if(!(config.getInt("Version") == 2)){
            console.sendMessage("§cThere was an error starting up.");
            console.sendMessage("§cInvalid config version!");
            Bukkit.getServer().getPluginManager().disablePlugin(this);
        }else{
            this.getCommand("blacklist").setExecutor(this);
            Bukkit.getServer().getPluginManager().registerEvents(this, this);
            // saveDefaultConfig writes the bundled config only when no config file exists yet.
            this.saveDefaultConfig();
            console.sendMessage("§9Thank you for using my plugin");
            console.sendMessage("§4This plugin is made by §8§lVexor/Quilby");
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){

        if(cmd.getName().equalsIgnoreCase("blacklist")){
            if(!sender.hasPermission("blacklist.use")){
                sender.sendMessage(prefix+"§cThis server is using blacklist plugin by §9Vexor/Quilby");
                return true;
            }
            // Returning true stops Bukkit from printing the command's usage text. Only the final
            // false lets that usage show.
            if(args.length == 0){
                sender.sendMessage(prefix+"§7/blacklist add");
                sender.sendMessage(prefix+"§7/blacklist remove");
                sender.sendMessage(prefix+"§7/blacklist list");
                return true;
            }else if(args[0].equalsIgnoreCase("help")){
                sender.sendMessage(prefix+"§7/blacklist add");
                sender.sendMessage(prefix+"§7/blacklist remove");
                sender.sendMessage(prefix+"§7/blacklist list");
                sender.sendMessage(prefix+"§6Plugin made by §9Vexor/Quilby §6with love!");
                return true;
            }else if(args[0].equalsIgnoreCase("add")){
                // "add" needs exactly one name. Zero or several names print this hint instead.
                if(args.length != 2){
                    sender.sendMessage(prefix+"§7/blacklist add <player>");
                    return true;
                }else{
                    // An online match is kicked at once. Otherwise the name is resolved as an
                    // offline player and the addition is broadcast.
                    Player target = Bukkit.getServer().getPlayer(args[1]);
                    if(target == null){
                        OfflinePlayer offlineTarget = Bukkit.getServer().getOfflinePlayer(args[1]);
                    if(offlineTarget.isOp()){
                        sender.sendMessage(prefix+"§cYou cannot blacklist an Operator!");
                        return true;
                    }
                        String offlineUUID = offlineTarget.getUniqueId().toString();
                        // No duplicate check is made, so adding a player twice stores the UUID
                        // twice. The removeIf in "remove" clears every copy.
                        List<String> blacklist = config.getStringList("Blacklisted");
                        blacklist.add(offlineUUID);
                        config.set("Blacklisted", blacklist);
                        // Saving writes the list to disk so that it survives restarts.
                        this.saveConfig();
                        Bukkit.broadcastMessage("§c§m-----------------§6§m-----------------§c§m-----------------");
                        Bukkit.broadcastMessage("");
                        Bukkit.broadcastMessage("§8(§4!§8) §4"+offlineTarget.getName()+"§c §cwas blacklisted by §4§l"+sender.getName());
                        Bukkit.broadcastMessage("§e§e§e§eReason§7: §c§lBreaking Rules ");
                        Bukkit.broadcastMessage("§6§m-----------------§c§m-----------------§6§m-----------------");
                        return true;
                    }else{
                    if(target.isOp()){
                        sender.sendMessage(prefix+"§cYou cannot blacklist Operator!");
                        return true;
                    }
                    String targetUUID = target.getUniqueId().toString();
                    List<String> blacklist = config.getStringList("Blacklisted");
                    blacklist.add(targetUUID);
                    config.set("Blacklisted", blacklist);
                    this.saveConfig();
                    // The kick follows the save, so when the player reconnects the login handler
                    // already sees the UUID.
                    target.kickPlayer(blacklistmsg);
                    return true;
                    }
                }
            }else if(args[0].equalsIgnoreCase("remove")){
                if(args.length != 2){
                    sender.sendMessage(prefix+"§7/blacklist remove <player>");
                    return true;
                }else{
                    // Removal resolves the name through getOfflinePlayer, whether the player is
                    // online or not. The broadcast is sent even when the UUID was not on the list.
                    OfflinePlayer offlineTarget = Bukkit.getServer().getOfflinePlayer(args[1]);
                    String offlineUUID = offlineTarget.getUniqueId().toString();
                    List<String> blacklist = config.getStringList("Blacklisted");
                    blacklist.removeIf(offlineUUID::equals);
                    config.set("Blacklisted", blacklist);
                    this.saveConfig();
                    Bukkit.broadcastMessage("§a§m-----------------§f§m-----------------§a§m-----------------");
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage("§8(§4!§8) §9"+offlineTarget.getName()+" §awas unblacklisted by §9§l"+sender.getName());
                    Bukkit.broadcastMessage("§f§m-----------------§a§m-----------------§f§m-----------------");
                    return true;
                }
            }else if(args[0].equalsIgnoreCase("list")){
                sender.sendMessage(prefix+"§cGetting blacklisted players...");
                // Each stored string is parsed back into a UUID, and the name is looked up from
                // the server's player data.
                List<String> blacklisted = config.getStringList("Blacklisted");
                if(blacklisted.isEmpty()){
                    sender.sendMessage("§aNo blacklisted players!");
                    return true;
                }else{
                    for(String bl : blacklisted){
                        sender.sendMessage("§a"+Bukkit.getServer().getOfflinePlayer(UUID.fromString(bl)).getName());
                    }
                    return true;
                }
            }
        }
        // false is reached when args[0] matches no subcommand, and Bukkit then shows the command's
        // usage.
        return false;
    }

    /**
     * HIGHEST runs after every lower priority, so this refusal outweighs what earlier handlers
     * decided.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void blacklistJoin(PlayerLoginEvent e){
        Player player = e.getPlayer();
        String playerUUID = player.getUniqueId().toString();
        // The check runs on every login against the list held in the config object, not against
        // the file.
        if(config.getStringList("Blacklisted").contains(playerUUID)){
            e.disallow(PlayerLoginEvent.Result.KICK_OTHER, blacklistmsg);
        }
    }

}
