// Stand-in for Bukkit's PotionType: a potion and the damage value that marks it on an item.
package org.bukkit.potion;

public enum PotionType {
	/**
	 * Only this type exists here.
	 */
	INSTANT_HEAL(5);

	final int damageValue;

	PotionType(int damageValue) {
		this.damageValue = damageValue;
	}
}
