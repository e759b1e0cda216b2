// Stand-in for Bukkit's Color: the firework colours the plugin names.
package org.bukkit;

/**
 * The real Color is a class of RGB values, not an enum.
 */
public enum Color {
	YELLOW, RED, MAROON, PURPLE, OLIVE, SILVER, ORANGE
}
