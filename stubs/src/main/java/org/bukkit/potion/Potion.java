// Stand-in for Bukkit's Potion: turns a potion item into a given (splash) potion through its durability.
package org.bukkit.potion;

import org.bukkit.inventory.ItemStack;

public class Potion {

	private static final int SPLASH = 16384;

	private final PotionType type;
	private boolean splash;

	public Potion(PotionType type) {
		this.type = type;
	}

	public void setSplash(boolean splash) {
		this.splash = splash;
	}

	public void apply(ItemStack to) {
		// The item's type is not checked here; Bukkit throws for non-potions.
		to.setDurability((short) (type.damageValue | (splash ? SPLASH : 0)));
	}
}
