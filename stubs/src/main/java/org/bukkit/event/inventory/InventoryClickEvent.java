// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the inventory it has open (the top one)
// or of its own below it; raw slots count on from the top inventory's size.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final Inventory inventory;
	private final ItemStack currentItem;
	private final int rawSlot;

	public InventoryClickEvent(Player player, Inventory inventory, ItemStack currentItem, int rawSlot) {
		super(player);
		this.inventory = inventory;
		this.currentItem = currentItem;
		this.rawSlot = rawSlot;
	}

	public HumanEntity getWhoClicked() {
		return player;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public int getRawSlot() {
		return rawSlot;
	}
}
