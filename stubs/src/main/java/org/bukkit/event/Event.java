// Stand-in for Bukkit's Event: every event the plugin handles concerns one player, and can be cancelled.
package org.bukkit.event;

import org.bukkit.entity.Player;

public abstract class Event {

	protected final Player player;
	private boolean cancelled;

	protected Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
