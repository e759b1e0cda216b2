// Stand-in for Bukkit's Firework: a firework entity and the effects it carries.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public class Firework implements Entity {

	private FireworkMeta meta = new FireworkMeta();

	public FireworkMeta getFireworkMeta() {
		// This gives back the stored meta itself, while Bukkit returns a copy, so there a change
		// only takes effect through setFireworkMeta.
		return meta;
	}

	public void setFireworkMeta(FireworkMeta meta) {
		this.meta = meta;
	}
}
