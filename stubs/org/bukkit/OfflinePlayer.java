// Stand-in for the Bukkit API's OfflinePlayer.
package org.bukkit;

public interface OfflinePlayer {
    java.util.UUID getUniqueId();
    String getName();
    boolean isOp();
}
