// Stand-in for the PointsAPI plugin: keeps each player's coins while the server runs.
package me.BukkitPVP.PointsAPI;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PointsAPI extends JavaPlugin {

	private final Map<String, Integer> points = new HashMap<>();

	public int getPoints(Player p) {
		return points.getOrDefault(p.getName(), 0);
	}

	public void addPoints(Player p, int amount) {
		points.put(p.getName(), getPoints(p) + amount);
	}

	public void removePoints(Player p, int amount) {
		addPoints(p, -amount);
	}
}
