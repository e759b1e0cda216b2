// Stand-in for Bukkit's PlayerDropItemEvent: a player drops an item.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDropItemEvent extends Event {

	public PlayerDropItemEvent(Player player) {
		super(player);
	}
}
