// Stand-in for Bukkit's EntityDamageByEntityEvent: a player is hit by another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event {

	public EntityDamageByEntityEvent(Player victim) {
		super(victim);
	}

	public Entity getEntity() {
		return player;
	}
}
