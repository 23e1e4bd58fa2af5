// Stand-in for the Bukkit API's PlayerLoginEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {
    public enum Result { KICK_OTHER }
    final Player player;
    public String kickMessage;

    public PlayerLoginEvent(Player player) { this.player = player; }
    public Player getPlayer() { return player; }
    /**
     * The result argument is ignored; only the message is kept.
     */
    public void disallow(Result result, String message) { kickMessage = message; }
}
