// Stand-in for Bukkit's PlayerInventory: a player's 36 slots (0-8 the hotbar) and its four armour slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {

	/** boots, leggings, chestplate, helmet, in the order of getArmorContents */
	private final ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super("container.inventory", 36);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		System.arraycopy(items, 0, armor, 0, armor.length);
	}

	public ItemStack getHelmet() {
		return armor[3];
	}

	public ItemStack getChestplate() {
		return armor[2];
	}

	public ItemStack getLeggings() {
		return armor[1];
	}

	public ItemStack getBoots() {
		return armor[0];
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	/** Empties the slots and the armour. */
	@Override
	public void clear() {
		super.clear();
		Arrays.fill(armor, null);
	}
}
