// Stand-in for Bukkit's GameMode: the modes the plugin sets.
package org.bukkit;

public enum GameMode {
	/**
	 * The real enum also has CREATIVE and SPECTATOR.
	 */
	SURVIVAL, ADVENTURE
}
