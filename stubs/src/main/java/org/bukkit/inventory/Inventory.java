// Stand-in for Bukkit's Inventory: a titled row of slots, each empty (null) or holding a stack.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	private final String name;
	private final ItemStack[] items;

	public Inventory(String name, int size) {
		this.name = name;
		items = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		System.arraycopy(contents, 0, items, 0, items.length);
	}

	/** Tops up a stack of the same kind to at most 64, or else takes the first empty slot. */
	public void addItem(ItemStack... stacks) {
		// Each stack goes whole into one slot or is silently lost, while Bukkit splits a stack
		// over partial stacks, honours each type's own maximum and returns what did not fit.
		next: for (ItemStack stack : stacks) {
			for (ItemStack item : items) {
				if (item != null && item.getType() == stack.getType() && item.getDurability() == stack.getDurability()
						&& item.getAmount() + stack.getAmount() <= 64) {
					item.setAmount(item.getAmount() + stack.getAmount());
					continue next;
				}
			}
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null) {
					items[i] = stack;
					continue next;
				}
			}
		}
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				out.append(out.length() == 0 ? "" : ", ").append(i).append(' ').append(items[i]);
			}
		}
		return out.toString();
	}
}
