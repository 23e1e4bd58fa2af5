// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

public interface Player extends org.bukkit.OfflinePlayer, org.bukkit.command.CommandSender {
    void kickPlayer(String message);
}
