// Stand-in for Bukkit's ItemMeta: a copy of an item's extra data.
package org.bukkit.inventory.meta;

public class ItemMeta {

	private String displayName;

	public void setDisplayName(String name) {
		displayName = name;
	}

	/** Host side: the name shown instead of the type's, or null. */
	public String getDisplayName() {
		return displayName;
	}
}
