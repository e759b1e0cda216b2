// Stand-in for Bukkit's FoodLevelChangeEvent: a player's food level is about to change.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event {

	public FoodLevelChangeEvent(Player player) {
		super(player);
	}

	public HumanEntity getEntity() {
		return player;
	}
}
